/*
 * Runs one feed ad slot from request to display. loadAd merges request parameters and asks
 * TaskManager's script engine for an ad, then handles the script's reply on the UI thread as an
 * AdWrapper. Template and video ads are shown at once or after SDK rendering; other ads first have
 * their images loaded, then are drawn into an AdManagerViewLayout inside the caller's container. A
 * global layout listener and later visibility checks mark each ad as seen once, which reports
 * exposure through AdInteractionBinder and AdStatsUtil. Shared flags (isBackground, adLegal,
 * mAdClosed, adEnabled, lastLoadTime) decide whether later loads and shows go ahead, and the
 * lifecycle callbacks set them.
 */
package dev.calnotia.chelaile.app.ad.data;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.AdInteractionBinder;
import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.AdManager;
import dev.calnotia.chelaile.app.ad.AdParams;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener2;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener;
import dev.calnotia.chelaile.app.ad.listener.AdViewCallback;
import dev.calnotia.chelaile.app.ad.listener.SdkAdListener;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.ad.view.AdManagerViewLayout;
import dev.calnotia.chelaile.app.module.jsEngine.JsFunction;
import dev.calnotia.chelaile.app.module.jsEngine.TaskManager;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GdtSdkImpl;
import dev.calnotia.chelaile.app.module.jsEngine.vender.HuaWeiSdkImpl;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.support.log.Logger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

/**
 * 信息流广告业务控制器，负责向服务器请求广告、处理返回数据、界面展示等
 */
public class FeedAdController implements AdPresenter {

    /**
     * Host callback: onTimeGot receives the ad's refresh time, onAdLoaded gets each ad when it is
     * ready to show, and onAdClosed fires when the user or the SDK closes the ad.
     */
    public interface AdEventListener {
        void onTimeGot(long time);
        void onAdLoaded(AdWrapper ad);
        void onAdClosed(ViewGroup container);
    }
    private static final String TAG = "a";

    private Activity activity;
    /**
     * Replaced on each loadAd call; realShowAd, hideAd and reset all act on the latest value.
     */
    private ViewGroup container;
    private String positionId;
    private TaskManager taskManager;
    private AdEventListener adEventListener;


    private AdParams paramProvider;
    private OptionalParam optionalParam;
    /**
     * Ad being shown or rendered. dealAd sets it at once for template and video ads; image ads
     * replace it only after their images load.
     */
    private AdWrapper currentAd;
    /**
     * Created lazily in realShowAd and attached to container only while it has no parent; reset
     * swaps in a fresh, unattached instance.
     */
    private AdManagerViewLayout adLayout;

    /**
     * Cleared by destroy. When false, arriving ads are reported instead of shown, and interactive
     * clicks skip the network check.
     */
    private boolean adEnabled = true;

    private ViewGroup adView; // 广告容器
    /**
     * Minimum milliseconds between loads, replaced by each displayable ad's mix refresh interval.
     * With lastLoadTime 1000, a loadAd call at 4000 is ignored because 3000 < 5000.
     */
    private long refreshInterval = 5000; //广告更新频率
    /**
     * Set by onBackground and onPaused, cleared by onForeground and reset; blocks new loads and
     * makes a late reply be reported without being shown.
     */
    private boolean isBackground = false;

    /**
     * Once true, dealAd, the image callback and realShowAd all return early; nothing in this class
     * sets it back to false.
     */
    private boolean mAdClosed;

    /**
     * Stays true until a layout pass sees adView at least the minimum height; after that,
     * monitorAdShow checks visibility directly instead of waiting for layout.
     */
    private boolean firstMonitor = true;
    /**
     * Kept so a repeated first-time monitorAdShow can unregister the earlier listener before
     * adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener firstLayoutListener;
    private long lastLoadTime; //刷新广告记录上一次的加载广告的时间
    /**
     * True once the current ad has been found visible. loadAd will not replace an ad that has not
     * been seen unless no ad is held.
     */
    private boolean adLegal = true;

    /**
     * New trace key for each request; every later show and click report uses the key of the most
     * recent request.
     */
    private String adKey;
    /**
     * Layout settings handed to TaskManager when it is first created.
     */
    private AdLayout adParams;


    /**
     * Field initializers such as proxyListener and innerListener run before this body, so they are
     * already set when the builder gets them.
     */
    public FeedAdController(Activity activity, String adtype, AdEventListener listener) {
        this.activity = activity;
        this.positionId = adtype;
        this.adEventListener = listener;
        int padding = adtype.equals("00") || positionId.equals("01") ? 14 * 2 : 0;
        // Layout width is the screen width converted by px2dp, minus 28 for positions "00" and
        // "01"; a 360 result becomes 332.
        adParams = new AdLayout.AdLayoutBuilder()
                .setClickHandler(proxyListener)
                .setEventListener(innerListener)
                .setPosition(DimenUtils.px2dp(activity, DimenUtils.getScreenWidth(activity)) - padding)
                .setTargetActivity(activity)
                .setDialogActivity(activity)
                .build();
    }

    @Override
    public void setParamProvider(AdParams provider) {
        this.paramProvider = provider;
    }

    @Override
    public void setOptionalParam(OptionalParam optionalParam) {
        this.optionalParam = optionalParam;
    }

    /**
     * Zeroing lastLoadTime and dropping currentAd make the next loadAd pass its gate, even though
     * adLegal is now false.
     */
    @Override
    public void reset() {
        lastLoadTime = 0;
        adLegal = false;
        currentAd = null;
        isBackground = false;
        if (container != null) {
            container.removeAllViews();
        }
        if( adLayout != null){
            adLayout.removeAllViews();
            // The new layout is not added here; realShowAd attaches it because it has no parent.
            adLayout = new AdManagerViewLayout(activity);
        }
    }

    @Override
    public void loadAd(ViewGroup container, String scheme, String statsAct) {
        this.container = container;

        Logger.debug(TAG, " mIsBackground == "+isBackground + "(!mIsAdLegal && mProxySdkAd != null) == "+(!adLegal&&currentAd != null));
        // Loads only in the foreground, after the interval, and when the old ad was seen or none
        // exists. With lastLoadTime 10000 and interval 5000, a call at 14999 is skipped and one at
        // 15000 proceeds.
        if ( ! isBackground && System.currentTimeMillis() - lastLoadTime >= refreshInterval && (adLegal || currentAd == null)) {

            Logger.debug(TAG, " 11111111 ");
            isBackground = false;
            // The timestamp is taken when the request starts, so a reply that fails or is dropped
            // still blocks loads until the interval passes.
            lastLoadTime = System.currentTimeMillis();

            try {

                // Parameters are merged in order: stats_act, then the stored optional params, then
                // the provider's request params.
                OptionalParam optionalParam = new OptionalParam().put("stats_act", statsAct);
                if (this.optionalParam != null) {
                    optionalParam.putAll(this.optionalParam);
                }

                if (paramProvider != null) {
                    OptionalParam extra = paramProvider.getRequestParams();
                    if (extra != null)
                        optionalParam.putAll(extra);
                }

                // One TaskManager is kept and reused; adParams is applied only when it is created.
                if (taskManager == null) {
                    taskManager = new TaskManager(activity);
                    if (adParams != null ){
                        taskManager.setAdParams(adParams);
                    }
                }

                adKey = AdStatsUtil.startTrace(activity, positionId);
                final Activity hostActivity = activity;

                // The script callback may run off the UI thread, so the work is posted with
                // runOnUiThread before any view is touched.
                taskManager.invokeAds(positionId, scheme, optionalParam, new JsFunction() {
                    @Override
                    public Object call(Context context, Scriptable function, Scriptable thisObj, Object[] args) {
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first script argument is cast to NativeObject and wrapped
                                // with this slot's position id.
                                final AdWrapper adWrapper = new AdWrapper((NativeObject) args[0], positionId);
                                Logger.debug(TAG, " 222222222 ");
                                // Replies that are not displayable are dropped without any report.
                                if (adWrapper.isDisplayable()) {

                                    //页面在后台或广告已停用时不展示，直接上报
                                    if (isBackground || !adEnabled) {
                                        // A reply that arrives in the background or after destroy
                                        // is marked loaded and reported, but currentAd and the
                                        // view stay unchanged.
                                        adWrapper.setStateLoaded();
                                        adShowHelper.reportShow(adWrapper);
                                        AdStatsUtil.reportShow(hostActivity, adKey);
                                        Logger.debug(TAG, "444444444 ");
                                        return;
                                    }
                                    // The interval from this ad controls when the next loadAd may
                                    // request again.
                                    refreshInterval = (long) adWrapper.getMixRefreshAdInterval();
                                    if (adEventListener != null) {
                                        adEventListener.onTimeGot((long) adWrapper.getRefreshTime());
                                    }


                                    dealAd(adWrapper);
                                    Logger.debug(TAG, "33333333");


                                }
                            }
                        });
                        return null;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Template and video ads become currentAd at once, and onAdLoaded fires before any express
     * rendering finishes; other ads go through image loading first.
     */
    private void dealAd(final  AdWrapper adWrapper){

        Logger.debug("fanss000", " dealAd success == "+ mAdClosed);
        if(mAdClosed ){
            return;
        }
        if(adWrapper.isTemplateAd() || adWrapper.isVideoAd()){
            this.currentAd = adWrapper;
            if(currentAd.isTTNativeExpressAd()){
                ((TTNativeExpressAd) currentAd.getAdObject()).render();
                bindAdInteraction(currentAd);
            }else {
                currentAd.setStateIdle();
                showAd(currentAd);
            }

            if (adEventListener != null) adEventListener.onAdLoaded(adWrapper);
        }else {
            loadAdPic(adWrapper);
        }
    }

    /**
     * Start and end times are marked around the image download. currentAd is replaced only when
     * every drawable arrives and the slot is still open.
     */
    private void loadAdPic(final AdWrapper adWrapper){

        Logger.debug(TAG, "loadAdPic");

        adWrapper.markStartTime();
        ImageLoader.getInstance(activity.getApplicationContext())
                .loadDrawables(adWrapper.getImageUrls(), new ImageLoader.DrawablesCallback() {
                    @Override
                    public void onSuccess(Drawable... drawables) {
                        Logger.debug("fanss000", " loadAdPic success == "+mAdClosed);
                        if(mAdClosed ){
                            return;
                        }
                        currentAd = adWrapper;

                        adWrapper.markEndTime();
                        if (adEventListener != null) {
                            adEventListener.onAdLoaded(adWrapper);
                        }

                        if(adEnabled){
                            currentAd.setStateIdle();
                            showAd(adWrapper, drawables);
                        }else {
                            currentAd.setStateShowing();
                            adShowHelper.reportShow(currentAd);
                            AdStatsUtil.reportShow(activity, adKey);
                        }


                    }

                    @Override
                    public void onFailure() {
                        Logger.debug(TAG, "广告请求成功，图片加载失败");
                        // On image failure the ad is reported in loading state, and the previous
                        // currentAd stays in place.
                        adWrapper.setStateLoading();
                        adShowHelper.reportShow(adWrapper);
                        AdStatsUtil.reportShow(activity, adKey);
                    }
                });
    }

    /**
     * The listeners read the currentAd field, which dealAd set to this wrapper just before the
     * call.
     */
    private void bindAdInteraction(AdWrapper adWrapper) {
        TTNativeExpressAd ad = (TTNativeExpressAd) adWrapper.getAdObject();

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info(TAG, "头条模板 点击");
                adShowHelper.performClick(activity, null, currentAd, ReferFactory.ofLineAd());
                AdStatsUtil.reportClick(activity, adKey, null, null);
            }

            @Override
            public void onAdShow(View view, int type) {

                Logger.info(TAG, "头条模板 显示");
                // The SDK may report a show more than once; the loaded flag limits binding and the
                // show report to the first time.
                if(currentAd.isLoaded()){
                    return;
                }
                currentAd.setLoaded(true);

                adShowHelper.bindAd(activity, null, currentAd);
                AdStatsUtil.reportShow(activity, adKey);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info(TAG, "头条模板 渲染失败 " + code + ", " + msg);
                currentAd.setStateFinished();
                adShowHelper.reportShow(currentAd);
                AdStatsUtil.reportShow(activity, adKey);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                    Logger.info(TAG, "头条模板 渲染成功");
                    // The rendered SDK view is stored on the wrapper before realShowAd lays it
                    // out.
                    currentAd.setAdView(view);
                    currentAd.setStateIdle();
                    showAd(currentAd);

            }
        });
        ((TTNativeExpressAd) currentAd.getAdObject()).setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // A dislike choice only hides the container; the ad state and adLayout remain.
                hideAd();
            }

            @Override
            public void onCancel() {
            }
        });
        // Download listeners are attached only to download-type ads, and they only log progress.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.info(TAG, "头条模板 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // downloadStarted is a controller-wide field, so this message is logged at most
                // once per controller.
                if (!downloadStarted) {
                    downloadStarted = true;
                    Logger.info(TAG, "头条模板 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info(TAG, "头条模板 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info(TAG, "头条模板 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.info(TAG, "头条模板 安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.info(TAG, "头条模板 点击安装");
            }



        });
    }
    /**
     * The touch is forwarded only when an ad object exists, but the click stat is reported in
     * every case.
     */
    public void handleAdClick(ViewGroup clickView) {

        Logger.debug(TAG, "handleAdClick");
        if (currentAd != null && currentAd.getAdObject() != null) {
            adShowHelper.onAdTouched(currentAd, clickView);
        }
        AdStatsUtil.reportClick(activity, adKey, null, null);
    }

    public void showAd(AdWrapper adWrapper, Drawable... drawables) {
        realShowAd(adWrapper, drawables);
    }

    /**
     * Needs container set by loadAd and currentAd non-null; it returns early once the slot is
     * closed.
     */
    private void realShowAd(AdWrapper adWrapper, Drawable... drawables) {

        Logger.debug("fanss000", "realShowAd "+mAdClosed);
        if(mAdClosed){
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (adLayout == null) {
            adLayout = new AdManagerViewLayout(activity);
        }
        adLayout.setVisibility(View.VISIBLE);
        if(currentAd.isNativeAd()){
            // Clearing the container also detaches adLayout, so the parent check below adds it
            // back.
            container.removeAllViews();
        }
        if (adLayout.getParent() == null) {
                if(positionId.equals("22") || positionId.equals("48") ){
                    // Positions "22" and "48" get 12 dp of bottom padding on the container when
                    // the layout is attached.
                    container.setPadding(0,0,0, DimenUtils.dp2px(activity,12));
                }
                container.addView(adLayout);
        }
        AdStyleModel styleModel = new AdStyleModel(adWrapper, drawables);
        AdViewCallback adViewCallback = new AdViewCallback() {
            @Override
            public void onDismiss() {
                adLayout.setVisibility(View.GONE);
                container.removeAllViews();
            }

            @Override
            public void onClose(AdWrapper wrapper) {
                // Closing blocks all further shows, tells the host, then passes the wrapper to
                // AdManager through reportAdShow.
                mAdClosed = true;
                if (adEventListener != null) {
                    adEventListener.onAdClosed(container);
                }
                reportAdShow(wrapper);
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onClick(View clickView) {
                handleAdClick((ViewGroup) clickView);
            }
        };

        // The template flag is checked first, then the position id picks the card, feed or list
        // style; an id in no list leaves adView as it was.
        if (adWrapper.isExpressAdOnly()) { // 模板
            adView = adLayout.showExpressAd(styleModel, adViewCallback);
            // Express ads at "22" and "48" get a card background and 12 dp side margins on the
            // reused layout.
            if(positionId.equals("22") || positionId.equals("48") ) {
                adLayout.setBackgroundResource(R.drawable.cll_shape_ad_card_single_bg);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
                params.leftMargin = DimenUtils.dp2px(activity,12);
                params.rightMargin = DimenUtils.dp2px(activity,12);
                adLayout.setLayoutParams(params);
            }
        } else if( positionId.equals("32") || positionId.equals("33") || positionId.equals("26") || positionId.endsWith("37") || positionId.equals("39")){
            adView =  adLayout.showCardAd(styleModel, adViewCallback);

        } else if( positionId.equals("41") || positionId.equals("24") || positionId.equals("00") || positionId.equals("01")
                || positionId.equals("50") || positionId.equals("49") || positionId.equals("51")) {
            adView =  adLayout.showFeedAd(styleModel, adViewCallback);

        } else if( positionId.equals("42") || positionId.equals("22") || positionId.equals("48")
                || positionId.equals("47") || positionId.equals("25") ) {

            adView =  adLayout.showListAd(styleModel, adViewCallback);
        }
        // The layout is reused between ads, so non-express ads at these positions undo the express
        // card style and use 6 dp side padding instead.
        if(!adWrapper.isExpressAdOnly() && (positionId.equals("22") || positionId.equals("48")) ) {
            adLayout.setBackgroundResource(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
            params.leftMargin = DimenUtils.dp2px(activity,0);
            params.rightMargin = DimenUtils.dp2px(activity,0);
            adLayout.setLayoutParams(params);
            adLayout.setPadding(DimenUtils.dp2px(activity,6),0,DimenUtils.dp2px(activity,6),0);
        }

        Logger.debug(TAG, " ad  is come back ");
        monitorAdShow();
    }
    /**
     * Returns at once when there is no view or ad, or when the ad is already counted, so each ad
     * is reported at most once.
     */
    private void monitorAdShow() {
        if (adView == null || currentAd == null) {
            Logger.debug(TAG, "monitorAdShow");
            return;
        }

        if (currentAd.isLoaded()) {
            return;
        }

        if (firstMonitor) {
            if (firstLayoutListener != null) {
                adView.getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
            }
            firstLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Minimum height is 70 dp, 20 dp for local types "50" and "49", and the ad's
                    // own height for "51"; a type "49" view must be at least dp2px(20) pixels
                    // tall.
                    int ad_min_height = 70;
                    if(currentAd != null && adView != null){
                        if("50".equals(currentAd.getLocalAdType()) || currentAd.getLocalAdType().equals("49")){
                            ad_min_height = 20;
                        }else if ("51".equals(currentAd.getLocalAdType())){
                            ad_min_height = currentAd.getAdHeight();
                        }
                    }
                    // Returning keeps the listener registered, so a later layout pass tries again
                    // once the view is tall enough.
                    if(currentAd == null || adView == null || adView.getHeight()< DimenUtils.dp2px(activity, ad_min_height)){
                        return;
                    }

                    // Cleared as soon as the view is tall enough, even if it is not yet visible;
                    // later calls then use the direct check in the else branch.
                    firstMonitor = false;

                    ViewGroup adContainer = findAdContainer();


                    if (ViewUtils.isViewVisible(adContainer, 50, positionId)) {
                        // The listener is removed only after a visible pass, so until then each
                        // layout pass re-runs the check and sets adLegal to false.
                        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (currentAd.isLoaded()) return;

                        currentAd.setLoaded(true);
                        adLegal = true;
                        Logger.debug("fanss333333333", "monitorAdShowClick 1111111  " + positionId + "  " + currentAd.toString());
                        monitorAdShowClick(adView);
                    } else {
                        adLegal = false;
                    }
                }
            };
            adView.getViewTreeObserver().addOnGlobalLayoutListener(firstLayoutListener);
        } else {
            // Used on scroll idle and foreground after the first layout pass, with the same
            // visibility test and single report.
            ViewGroup adContainer = findAdContainer();
            if (adContainer != null) {
                if (ViewUtils.isViewVisible(adContainer, 50, positionId)) {
                    if (currentAd.isLoaded()) return;

                    currentAd.setLoaded(true);
                    adLegal = true;
                    Logger.debug("fanss333333333", "monitorAdShowClick 22222 " + positionId + "  " + currentAd.toString());
                    monitorAdShowClick(adView);
                } else {
                    adLegal = false;
                }
            }
        }
    }

    /**
     * Hands the closed ad to the AdManager singleton's loadAd.
     */
    public void reportAdShow(AdWrapper wrapper) {
        AdManager.getInstance(activity)
                .loadAd(wrapper);
    }

    /**
     * 监测广告展示与点击
     */
    public void monitorAdShowClick(ViewGroup container) {

        Logger.debug("fanss333333333", "monitorAdShowClick " +positionId+"  "+ currentAd.toString());
        // The SDK exposure path passes a null container here, while the visibility checks pass
        // adView.
        adShowHelper.bindAd(activity, container, currentAd);
        AdStatsUtil.reportShow(activity, adKey);
    }

    @Override
    public void onBackground() {
        isBackground = true;
    }

    @Override
    public void onForeground() {
        isBackground = false;
        // Re-checks visibility on return, so an ad that became visible while in the background
        // still gets counted.
        monitorAdShow();
    }


    @Override
    public void onPaused() {
        // Pausing has the same effect as going to the background: new loads are blocked.
        isBackground = true;
    }

    /**
     * Returns container when it is an AdContainer, otherwise its parent; the visibility test is
     * run against that view.
     */
    private ViewGroup findAdContainer() {
        ViewGroup adContainer = container;
        if (!(adContainer instanceof AdContainer)) {
            if (adContainer instanceof ViewGroup) {
                adContainer = (ViewGroup) adContainer.getParent();
            } else {
                adContainer = null;
            }
        } else {
            adContainer = container;
        }
        return adContainer;
    }
    @Override
    public void onScrollIdle() {
        Logger.debug(TAG, "onScrollIdle");
        // After scrolling stops, the ad may have come into view, so visibility is checked again.
        monitorAdShow();
    }

    @Override
    public void hideAd() {
        // Only hides the container; currentAd and the timers are unchanged.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (currentAd != null) {
            currentAd.resumeAd();
        }
    }


    @Override
    public void destroy() {
        // With adEnabled false, replies still in flight are reported instead of shown, and
        // interactive clicks skip the network check.
        adEnabled = false;
        if ( adLayout != null){
            adLayout.release();
        }
        if (currentAd != null) {
            currentAd.destroyAd();
            if(currentAd.getSdkAdaptor() != null){
                // The SDK adaptor's banner is destroyed as well as the ad object itself.
                currentAd.getSdkAdaptor().destroyBanner();
            }
        }
        activity = null;

    }

    /**
     * Given to AdLayout as its event listener; clicks are ignored when no ad is held and otherwise
     * go to handleAdClick with no view.
     */
    private AdClickListener innerListener = new AdClickListener() {
        @Override
        public void onClick(String s, Object o) {
            if (currentAd == null) {
                return;
            }
            Logger.info(HuaWeiSdkImpl.TAG,  "搜索页 listener onADClicked");
            handleAdClick(null);
        }
    };

    /**
     * Receives SDK events through AdLayout: render failure finishes the ad and closes the layout,
     * exposure is counted once, and a close sets mAdClosed without calling reportAdShow.
     */
    private SdkAdListener proxyListener = new SdkAdListener() {
        @Override
        public void onRenderFail(String s, Object o) {
            Logger.info(GdtSdkImpl.TAG,  "搜索页 listener onRenderFail");
            if (currentAd != null) {
                currentAd.setStateFinished();
            }
            adLayout.closeAd();
        }

        @Override
        public void onExposure(String s, Object o) {
            if (currentAd == null) {
                return;
            }
            if (currentAd.isLoaded()) {
                return;
            }
            currentAd.setLoaded(true);
            Logger.info(GdtSdkImpl.TAG,  "搜索页 listener onADExposure");
            monitorAdShowClick((ViewGroup) null);
        }

        @Override
        public void onClick(String s, Object o) {
            if (currentAd == null) {
                return;
            }
            Logger.info(GdtSdkImpl.TAG,  "搜索页 listener onADClicked");
            handleAdClick((ViewGroup) null);
        }

        @Override
        public void onClose(String s, Object o) {
            if (currentAd == null) {
                return;
            }
            mAdClosed = true;
            Logger.info(GdtSdkImpl.TAG,  "搜索页 listener onADClosed");
            if (adEventListener != null) {
                adEventListener.onAdClosed(container);
            }
        }

        @Override
        public void onReady() {

        }

    };

    /**
     * Click handling for every path: interactive ads go through NetworkGuard while the slot is
     * enabled, where confirming performs the click and cancelling only reports it.
     */
    private AdInteractionBinder adShowHelper = new AdInteractionBinder(new AdClickListener2() {
        @Override
        public void onAdClick(final AdWrapper adWrapper1, final ViewGroup clickView) {
            if (adWrapper1 == null) {
                return;
            }

            boolean needCheckNetwork = adWrapper1.isInteractive(); //交互类广告
            if (needCheckNetwork && adEnabled) {
                new NetworkGuard(activity)
                        .checkNetworkThen(new NetworkGuard.NetworkCallback() {
                            @Override
                            public void onConfirm() { //连接正常
                                adShowHelper.performClick(activity, clickView, adWrapper1, ReferFactory.ofLineAd());
                            }

                            @Override
                            public void onCancel() {
                                adShowHelper.reportClick(activity, clickView, adWrapper1, ReferFactory.ofLineAd());
                            }
                        });
            } else { //非交互类广告不检测网络
                adShowHelper.performClick(activity, clickView, adWrapper1, ReferFactory.ofLineAd());
            }
        }
    });


    /**
     * Set by the first active-download event of any download ad, and never reset.
     */
    private boolean downloadStarted = false;

    private long createTime = System.currentTimeMillis();



}
