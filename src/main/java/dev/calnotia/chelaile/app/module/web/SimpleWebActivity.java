/*
 * Hosts an H5 page in a WebView inside a WebContainer, and forwards page-load events to a
 * WebPageState delegate that drives the title, loading, navigation and share-bar UI. onCreate
 * reads the launch intent and finishes at once when it holds no URL bundle. Otherwise it wires the
 * load and error listeners, loads the bundle, and registers the "openPage" and "setNavTitle" JS
 * handlers. When preferences call for it, a read-reward countdown (ReadTimer) starts after the
 * first finished page, is paused and resumed with the activity, and reports its start and finish
 * to the presenter. The lifecycle callbacks also add up foreground time, which onDestroy reports
 * along with the line and station taken from the intent.
 */
package dev.calnotia.chelaile.app.module.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.androidkit.utils.WebViewHelper;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.busPay.BusPayNavigator;
import dev.calnotia.chelaile.app.module.busPay.card.BusCardController;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenData;
import dev.calnotia.chelaile.app.module.feed.view.CustomCircleProgressView;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.view.LineWidgetA;
import dev.calnotia.chelaile.app.module.line.view.LineWidgetToolBar;
import dev.calnotia.chelaile.app.module.line.view.WebActionListener;
import dev.calnotia.chelaile.app.module.share.ShareContent;
import dev.calnotia.chelaile.app.module.share.ShareEntity;
import dev.calnotia.chelaile.app.module.share.ShareHelper;
import dev.calnotia.chelaile.app.module.share.ShareListener;
import dev.calnotia.chelaile.app.module.user.UserRefresher;
import dev.calnotia.chelaile.app.module.web.jsbridge.JsEvent;
import dev.calnotia.chelaile.app.module.web.jsbridge.JsRequest;
import dev.calnotia.chelaile.app.stat.event.EventTracker;
import dev.calnotia.chelaile.app.util.ErrorMessageUtil;
import dev.calnotia.chelaile.app.widget.DefaultErrorPage;
import dev.calnotia.chelaile.app.window.permission.PermissionGuard;
import dev.calnotia.chelaile.app.window.permission.PermissionUrlTracker;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面。
 */
public class SimpleWebActivity extends BaseWebActivity implements SimpleWebContract.View2 {

    protected WebContainer webContainer;
    private ShareHelper shareHelper;
    /**
     * Finishes the activity when the guarded permission is denied; it is registered in onCreate,
     * then unregistered and nulled in onDestroy.
     */
    private PermissionGuard permissionGuard = new PermissionGuard() {
        @Override
        protected void onDenied() {
            finish();
        }
    };
    /**
     * URL of the last page that finished loading; it stays null until a first page finishes, and
     * both the read-timer finish and the error-page retry depend on it.
     */
    private String currentUrl;

    private String previousPage;
    private String pageSource;
    private WebPageState pageState;   // 状态代理

    // 埋点用
    private String lineId;
    private String pushMsgId;
    private LineEntity line;
    private StationEntity station;
    private int sourceType;
    private String trackingSource;
    /**
     * Foreground timestamps; each onPause adds pause minus resume to totalReadTime, so resuming at
     * 10 000 ms and pausing at 13 500 ms adds 3 500.
     */
    private long pauseTime, resumeTime;
    private long totalReadTime = 0;
    private StayTracker stayTracker;
    private Refer refer;
    private DefaultErrorPage errorPage;
    /**
     * Set by either error callback and cleared on each page start; while it is true,
     * onPageFinished does not swap the WebView back over the error view.
     */
    private boolean pageError;

    //阅读奖励功能
    private View progressContainer;
    private CustomCircleProgressView progressView;
    private TextView progressText;
    private ImageView progressComplete;
    private AdWrapper currentAd;
    private String readAdId;
    private Drawable[] adDrawables;
    private int adHeightDp;
    private ReadTimer readTimer;
    /**
     * needsReadTimer says whether the reward countdown applies at all; exposureReported and
     * readTimerStarted each make one setup step run only once, and readTimerFinished decides the
     * warning toast in onDestroy.
     */
    private boolean needsReadTimer;
    private boolean exposureReported;
    private boolean loadFailed;
    private boolean readTimerFinished;
    private boolean readTimerStarted;

    /**
     * Subclasses may override this to supply another presenter; createPresenter delegates here,
     * and the activity casts presenter to SimpleWebContract.Presenter whenever it reports read or
     * ad events.
     */
    protected SimpleWebContract.Presenter createWebPresenter() {
        return new SimpleWebPresenter(this);
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return createWebPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Referer and previous page are read before super.onCreate; createOptionalParam later
        // reads previousPage.
        refer = dev.calnotia.chelaile.kpi.refer.ReferFactory.getRefererFromIntent(getIntent());
        // Pages opened without a referer (WebLauncher2, the agreement pages) count as referred by nobody.
        if (refer == null) {
            refer = new Refer("");
        }
        previousPage = dev.calnotia.chelaile.app.module.feed.FeedNavigator.getPreviousPage(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_simple_web);
        pageSource = dev.calnotia.chelaile.app.module.feed.FeedNavigator.getPageSource(getIntent());
        progressContainer = ViewUtils.findView(this, R.id.cll_progress_container);
        progressText = (TextView) ViewUtils.findView(this, R.id.cll_progress_tv);
        progressComplete = (ImageView) ViewUtils.findView(this, R.id.cll_progress_complete);
        progressView = (CustomCircleProgressView) ViewUtils.findView(this, R.id.cll_circle_progress_view);
        webContainer = (WebContainer) ViewUtils.findView(this, R.id.cll_web_container);
        // webView is provided by the base class; it is shown right away, and again 250 ms after
        // each error-free page finish.
        webContainer.showWebView(webView);
        webContainer.setToolbarEnabled(true);
        webContainer.initFromIntent(getIntent());
        String webTitle = WebLauncher2.getWebTitle(getIntent());
        webContainer.setWebTitle(webTitle);
        webContainer.setTitleEnabled(true);
        // Toolbar back first walks the WebView history and finishes only when there is none; close
        // always finishes.
        webContainer.setOnRightSubWebActionListener(new LineWidgetToolBar.OnToolBarActionListener() {
            @Override
            public void onBackClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    SimpleWebActivity.this.finish();
                }
            }

            @Override
            public void onCloseClick(View view) {
                SimpleWebActivity.this.finish();
            }
        });
        // Only close and back react here; back goes through onBackPressed, which also steps back
        // in the WebView history before leaving.
        webContainer.setOnLineWidgetListener(new LineWidgetA.OnWidgetActionListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onQueryChanged(int iQueryId) {
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onRefreshButtonVisibilityChanged(boolean dynamicRefreshButtonVisible) {
            }
        });
        // 设置标题事件监听
        webContainer.setOnWebActionListener(new WebActionListener() {

            @Override
            public void onBackClick(View v) {
                // Unlike the toolbar listener above, leaving through this listener syncs the user
                // account and refreshes user data before finishing; stepping back in history does
                // neither.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dev.calnotia.chelaile.app.module.user.account.UserSync.sync(getApplicationContext());
                    UserRefresher.refresh(getApplicationContext());
                    SimpleWebActivity.this.finish();
                }
            }

            @Override
            public void onCloseClick(View v) {
                dev.calnotia.chelaile.app.module.user.account.UserSync.sync(getApplicationContext());
                UserRefresher.refresh(getApplicationContext());
                SimpleWebActivity.this.finish();
            }

            @Override
            public void onShareClick(View v) {
                // 用户点击分享
                ErrorReporter.reportShare(lineId, pushMsgId);

                // nativeShare reads the title, desc, URL and image from pageState, so it runs 600
                // ms after prepareShare on a Handler instead of straight away.
                pageState.prepareShare();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nativeShare();
                    }
                }, 600);
            }

            @Override
            public void onLineDetailClick(View v) {
                //回到线路详情
                CllRouter.routeToLineDetail(SimpleWebActivity.this, null, null, null, null, null);
            }

        });
        // 页面状态监听
        pageState = new WebPageState(webView) {
            // Each hook maps a page-state change onto the container; tip changes are ignored.
            @Override
            protected void onTitleChanged(String title) {
                webContainer.setWebTitle(title);
            }

            @Override
            protected void onShowLoading(boolean show) {
                webContainer.showLoading(show);
            }

            @Override
            protected void onSubVisibleChanged(boolean show) {
                if (webContainer != null) {
                    webContainer.setSubActionVisible(show);
                }
            }


            @Override
            protected void onTipChanged(boolean show) {

            }

            @Override
            protected void onNavigationChanged(boolean hasHistories) {
                if (webContainer != null) {
                    // The navigation bar follows whether the page has back history.
                    if (hasHistories) {
                        webContainer.showNavigation();
                    } else {
                        webContainer.hideNavigation();
                    }
                }
            }

            @Override
            protected void onShareBarChanged(boolean show) {
                webContainer.setShareBarVisible(show);
            }
        };

        // The guard is registered before the URL check, so onDestroy can unregister it even when
        // the activity finishes at once.
        permissionGuard.register(this);
        WebBundle bundle = WebLauncher2.getWebBundle(getIntent());
        // A missing bundle or an empty URL finishes at once and skips all the setup below,
        // including the trackers and the read timer; that is why the lifecycle methods null-check
        // stayTracker and readTimer.
        if (bundle == null || TextUtils.isEmpty(bundle.getUrl())) {
            finish();
        } else {

            webView.setOnAppLoadListener(new AppWebView.OnAppLoadListener() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // Reset on every page start so that an error from an earlier load doesn't stop
                    // this page from being shown.
                    pageError = false;
                    // 页面开始加载
                    pageState.onPageStarted(url);
                    loadFailed = false;

                    // Countdown setup runs at most once per activity, because readTimerStarted is
                    // never cleared.
                    if (null != readTimer) {
                        if (needsReadTimer && !readTimerStarted) {
                            readTimerStarted = true;
                            // Elapsed fraction of the timer: a total of 5000 ms with 2000 ms left
                            // gives 0.6, drawn as 60. A full fraction of 1 is drawn as 0, and the
                            // label is fixed to "5s" whatever the total, before the timer is reset
                            // and the presenter is told that reading started.
                            float progress = (float) (readTimer.getTotalMillis() - readTimer.getRemainingMillis()) / (float) readTimer.getTotalMillis();
                            if (progress == 1) {
                                progress = 0;
                            }
                            progressView.setProgress(progress * 100, false);
                            progressText.setText("5s");
                            readTimer.reset();
                            ((SimpleWebContract.Presenter) presenter).onReadStart(lineId);
                        }
                    }

                    // PermissionUrlTracker is told about every page start, whatever the read-timer
                    // state.
                    PermissionUrlTracker.getInstance().onPageStarted(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loadFailed = true;
                    // 页面加载完
                    pageState.onPageFinished(url);
                    webContainer.finishLoading();
                    webView.afterPageFinished();

                    if (null != stayTracker) {
                        // Each finished page is reported to stayTracker with the line id, source
                        // type and tracking source taken from the intent.
                        stayTracker.trackPage(lineId, sourceType, url, trackingSource);
                    }

                    // A new URL clears the cached shareImage that bridgeShare passes to the share
                    // dialog, so an image from the previous page isn't shared.
                    if (!url.equals(currentUrl)) {
                        currentUrl = url;
                        shareImage = null;
                    }

                    // The WebView is shown again 250 ms after an error-free finish; an error
                    // during this load keeps the error view in place.
                    if (!pageError) {
                        // 延迟250ms之后显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    webContainer.showWebView(webView);
                                }
                            }
                        }, 250);
                    }

                    // The first finished page shows the progress ring, tracks exposure for
                    // readAdId and starts the countdown; exposureReported keeps this to one time.
                    if (needsReadTimer && null != readTimer && !exposureReported) {
                        exposureReported = true;
                        progressContainer.setVisibility(View.VISIBLE);
                        EventTracker.trackReadProgress(SimpleWebActivity.this, readAdId, true);
                        readTimer.start();
                    }
                    // Navigation is shown whenever back history exists, in addition to the
                    // page-state hook.
                    if (webView.canGoBack()) {
                        if (!webContainer.isNavigationShown()) {
                            webContainer.showNavigation();
                        }
                    }
                }
            });
            webView.setOnAppLoadOtherListener(new AppWebView.OnAppLoadOtherListener() {
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    // Both error overloads behave the same way: they show the error page and flag
                    // the load, so onPageFinished won't swap the WebView back in.
                    showErrorPage();
                    pageError = true;
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    showErrorPage();
                    pageError = true;
                }
            });
            // WebViewHelper.setup runs before loadBundle, so whatever it configures already
            // applies to the first page.
            WebViewHelper.setup(webView);
            webView.loadBundle(bundle);
            webContainer.setRefreshEnabled(false);

            Logger.debug(this, "mRefer == " + refer.getReferer());

            pushMsgId = dev.calnotia.chelaile.app.push.AppPushIntents.getPushMsgId(getIntent());
            resumeTime = System.currentTimeMillis();
            lineId = LineIntentHelper.getNewId(getIntent());
            line = LineIntentHelper.getLine(getIntent());
            station = LineIntentHelper.getTargetStation(getIntent());
            sourceType = dev.calnotia.chelaile.app.module.feed.FeedNavigator.getSourceType(getIntent());
            trackingSource = dev.calnotia.chelaile.app.module.feed.FeedNavigator.getTrackingSource(getIntent());
            // 是否需要去看阅读功能
            List<String> clickedArticleIds = AppPreferences.getInstance(this).getClickedFeedArticleIds();
            // The reward countdown applies only when the remove-ad pop preference is on and lineId
            // is not among the clicked article ids, and a null list counts as none clicked; with
            // ids [a, b] and lineId c it is true if the preference is on.
            needsReadTimer = AppPreferences.getInstance(this).isShowRemoveAdPop() && (null == clickedArticleIds || !clickedArticleIds.contains(lineId));
            stayTracker = new StayTracker(refer.getReferer());
            readTimer = new ReadTimer();
            readTimer.setListener(new ReadTimer.Listener() {
                @Override
                public void onFinish() {
                    // A finish counts only once some page has finished loading; the progress ring
                    // is then hidden, and its hide event tracked, 1 s later.
                    if (null != currentUrl) {
                        readTimerFinished = true;
                        ((SimpleWebContract.Presenter) presenter).onReadFinish(lineId);
                        // 读满后延迟1秒隐藏进度
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressContainer.setVisibility(View.GONE);
                                EventTracker.trackReadProgress(SimpleWebActivity.this, readAdId, false);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onTick(int time, float progress) {
                    // Negative progress ticks are ignored; otherwise the label shows the seconds
                    // left and the ring animates to progress times 100.
                    if (progress >= 0) {
                        progressText.setText(time + "s");
                        progressView.setProgress(progress * 100, true);
                    }
                }
            });

            // JS handlers are registered last, after the bundle has been passed to loadBundle.
            registerJsHandlers();

        }
    }

    @Override
    protected String getPageTitle() {
        String title = "";
        WebBundle webBundle = WebLauncher2.getWebBundle(getIntent());

        if (null != webBundle) {
            title = webBundle.getUrl();
        }
        return title;
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    protected OptionalParam createOptionalParam() {
        OptionalParam param = new OptionalParam();
        if (!TextUtils.isEmpty(previousPage)) {
            param.put("previous_page", previousPage);
        }
        return param;
    }

    private void registerJsHandlers() {
        // "openPage" reads "path" from the request params. The QR-code path responds success,
        // initialises BusCardController, and routes to the QR code if cards are enabled or to the
        // opening flow otherwise, then tracks a start event. The bus-code path responds and
        // routes. Any other path goes to AdNavigator.open, and its return value picks the
        // "success" or "fail" response. All of this runs on the UI thread.
        jsBridge.registerHandler("openPage", new JsRequest.Handler(){
            @Override
            public void handle(final JsRequest call) {
                if (jsBridge != null) {
                    final JSONObject jsonObject = call.getParams();
                    String path;
                    try {
                        // A missing "path" throws JSONException, which is caught below; that
                        // answers "fail" and skips the closeWebview check.
                        path = (String) jsonObject.get("path");
                        if ("BusPay/QRCode".equals(path)) {
                            getHostActivity().runOnUiThread(() -> {

                                jsBridge.respond(call, "success", null);

                                BusCardController.init(getHostActivity());
                                if (BusCardController.isEnabled((Context) getHostActivity())) {
                                    BusPayNavigator.routeToQrCode((Context) getHostActivity(), (BusPayOpenData)null);
                                }else {
                                    BusPayNavigator.routeToOpen((Context) getHostActivity(), (BusPayOpenData)null);
                                }
                                Logger.info("BusPayLog", "发start埋点");
                                EventTracker.trackBusPay(getHostActivity(), "start");
                            });
                        } else if ("BusPay/BusCode".equals(path)) {
                            getHostActivity().runOnUiThread(() -> {
                                jsBridge.respond(call, "success", null);
                                BusPayNavigator.routeToBusCode(getHostActivity(), ReferFactory.ofH5());
                            });
                        } else {
                            getHostActivity().runOnUiThread(() -> {
                                if (AdNavigator.open(getHostActivity(), path)) {
                                    jsBridge.respond(call, "success", null);
                                } else {
                                    jsBridge.respond(call, "fail", null);
                                }
                            });
                        }
                        // closeWebview is read on the calling thread straight after the navigation
                        // is posted, whether or not that navigation succeeds. A missing or
                        // non-boolean value leaves the page open.
                        if (jsonObject.has("closeWebview")) {
                            boolean isClose = jsonObject.optBoolean("closeWebview", false);
                            if (isClose) {
                                getHostActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsBridge.respond(call, "fail", null);
                    }
                }
            }
        });
        // "setNavTitle" needs a "title" param; without it the JSONException is only printed and no
        // response is sent. The title is applied on the UI thread to the container and copied into
        // pageState's title and desc, so a later nativeShare uses it.
        jsBridge.registerHandler("setNavTitle", new JsRequest.Handler(){
            @Override
            public void handle(JsRequest data) {
                try {
                    String title = data.getParams().getString("title");
                    SimpleWebActivity.this.runOnUiThread(() -> {
                        if (webContainer != null) {
                            webContainer.setWebTitle(title);
                            pageState.title = title;
                            pageState.desc = title;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void nativeShare() {
        // A null or empty title replaces both title and desc with the default strings, even if
        // desc was already set.
        if (null == pageState.title || "".equals(pageState.title)) {
            pageState.title = getString(R.string.cll_article_default_title);
            pageState.desc = getString(R.string.cll_article_default_desc);
        }
        ShareContent shareContext = new ShareContent();
        shareContext.setTitle(pageState.title);
        shareContext.setDesc(pageState.desc);
        // The share link comes from pageState.url, passed through WebUrlUtils.toShareUrl.
        shareContext.setUrl(WebUrlUtils.toShareUrl(pageState.url));
        shareContext.setImageUrl(pageState.imageUrl);


        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(shareContext);

        ShareHelper helper = new ShareHelper(this);
        helper.setShareType(5);
        helper.setShareEntity(shareEntity);
        helper.setLineId(lineId);
        helper.setPushMsgId(pushMsgId);


        // The dialog is shown only if the activity isn't finishing, since nativeShare can run 600
        // ms after the click.
        if (!SimpleWebActivity.this.isFinishing()) {
            helper.show();
        }
    }

    @Override
    public void bridgeShare() {
        Logger.debug(this, "bridgeShare");
        // Runs on the UI thread, because it reads the container title and the WebView URL and
        // shows a dialog; the helper is kept in shareHelper, which onDestroy clears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareHelper = new ShareHelper(getHostActivity());
                // 1、设置分享类型
                shareHelper.setShareType(2);
                // 2、设置分享图片
                shareHelper.setShareImage(shareImage);

                shareHelper.setTitle(webContainer.getWebTitle());
                // 3、设置分享链接
                shareHelper.setUrl(WebUrlUtils.toShareUrl(webView.getUrl()));
                // 4、设置分享结果监听
                shareHelper.setShareListener(new ShareListener() {
                    @Override
                    public void onFail(Object result) {
                        // The result object is cast to Integer and taken as the share target.
                        onShareFail((Integer) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onShareSuccess((Integer) result);
                    }

                    public void onShareSuccess(Integer target) {
                        SimpleWebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toaster.show(SimpleWebActivity.this, getString(R.string.cll_aboard_share_success));
                            }
                        });

                        // 分享成功的回调
                        try {
                            if (jsBridge != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "success");
                                jsonObject.put("mode", getShareSuccessMessage(target));
                                JsEvent shareCallback = new JsEvent("shareCallback", jsonObject);
                                jsBridge.dispatchEvent(shareCallback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onShareFail(Integer target) {
                        SimpleWebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toaster.show(SimpleWebActivity.this, getString(R.string.cll_aboard_share_fail));
                            }
                        });
                        // 分享失败的回调
                        try {
                            if (jsBridge != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "fail");
                                jsonObject.put("mode", getShareSuccessMessage(target));
                                JsEvent shareCallback = new JsEvent("shareCallback", jsonObject);
                                jsBridge.dispatchEvent(shareCallback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 分享取消的回调
                        try {
                            if (jsBridge != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "cancel");
                                JsEvent shareCallback = new JsEvent("shareCallback", jsonObject);
                                jsBridge.dispatchEvent(shareCallback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                shareHelper.show();
            }
        });
    }

    @Override
    public WebContainer getWebContainer() {
        return webContainer;
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (null != stayTracker) {
            stayTracker.resume();
        }

        if (needsReadTimer && null != readTimer) {
            // Seconds left, rounded to the nearest second: 2400 ms gives 2.9, which becomes 2, and
            // 2600 ms gives 3.1, which becomes 3.
            int time = (int) ((readTimer.getRemainingMillis() / 1000.0) + 0.5);
            // Same fraction as in onPageStarted, drawn without animation before the timer resumes.
            float progress = (float) (readTimer.getTotalMillis() - readTimer.getRemainingMillis()) / (float) readTimer.getTotalMillis();
            if (progress == 1) {
                progress = 0;
            }
            progressText.setText(time + "s");
            progressView.setProgress(progress * 100, false);
            readTimer.resume();
        }
        // Restarts the foreground interval that the next onPause will add to totalReadTime.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != stayTracker) {
            stayTracker.pause();
        }

        if (null != readTimer) {
            readTimer.pause();
        }

        pauseTime = System.currentTimeMillis();
        // Adds this foreground interval to the running total that onDestroy reports.
        totalReadTime += (pauseTime - resumeTime);

        // The injected script pauses every playing video element, so playback stops while the
        // activity is in the background.
        if (null != webView) {
            webView.loadUrl("javascript:(function(){ " +
                    "var videos = document.getElementsByTagName('video');" +
                    "for(var i=0; i<videos.length; i++){" +
                    "if(!videos[i].paused){videos[i].pause()}}})()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Warns when the reward applied but the countdown never finished, which includes the case
        // where it never started.
        if (needsReadTimer && !readTimerFinished) {
            Toaster.show(this, "阅读时间不足5秒，不能视为有效阅读哦");
        }

        if (null != stayTracker) {
            stayTracker.destroy();
        }

        if (null != readTimer) {
            readTimer.release();
        }

        // Reports the stay with the total foreground time and the line, station and push message
        // id taken from the intent.
        ErrorReporter.reportStay(lineId, pushMsgId, totalReadTime, line, station);

        if (jsBridge != null) {
            jsBridge = null;
        }
        if (shareHelper != null) {
            shareHelper = null;
        }

        permissionGuard.unregister(this);
        // Nulled after unregistering, matching the register call in onCreate.
        permissionGuard = null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history before leaving the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showErrorPage() {
        if (!isDestroyed()) {
            // The error page is built on first use and reused after that. Its retry clears history
            // and cache, then reloads currentUrl; nothing reloads if no page has finished yet.
            if (errorPage == null) {
                // 初始化
                errorPage = new DefaultErrorPage(this);
                errorPage.setOnErrorListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新加载
                        webView.clearHistory();
                        webView.clearCache(true);
                        if (currentUrl != null) {
                            webView.loadUrl(currentUrl);
                        }
                    }
                });
            }
            // The description is rebuilt on every call from a fixed RequestError code.
            errorPage.setDescribe(ErrorMessageUtil.getErrorMessage(getHostActivity(), new RequestError("-10001", "")));
            webContainer.showErrorView(errorPage);
        }
    }

    @Override
    public void showGdtExpressAd(final AdWrapper adWrapper, final String unionId) {

    }

    @Override
    public void showTTExpressAd(AdWrapper adWrapper, String unionId) {

    }

    @Override
    public void showRewardVideoAd(AdWrapper adWrapper, String unionId) {

    }

    @Override
    public void showAd(final AdWrapper adWrapper, Drawable... drawables) {
        // Stores the ad and its drawables, then updateAdHeight derives adHeightDp from this ad.
        currentAd = adWrapper;
        adDrawables = drawables;
        updateAdHeight();

        AdStyleModel styleModel = new AdStyleModel(adWrapper, drawables);

        AdClickListener3 adClickListener = new AdClickListener3() {

            @Override
            public void onAdClicked(AdWrapper clickedAd) {
                ((SimpleWebContract.Presenter) presenter).onAdClicked(clickedAd);
            }

            @Override
            public void onViewCreated(View view) {
                ((SimpleWebContract.Presenter) presenter).onAdViewCreated((ViewGroup) view);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onShown() {
            }
        };
        // Only Baidu native ads are logged, with their title.
        if (adWrapper.isBaiduNativeResponse()) {
            Logger.info("SimpleWebActivity", "新的广告来了 " + adWrapper.getTitle());
        }
    }

    @Override
    public void showTTFullScreenVideoAd(AdWrapper adWrapper, String unionId) {

    }

    @Override
    public void showGdtRewardVideoAd(AdWrapper currentAd, String unionId) {

    }

    private void updateAdHeight() {
        // Maps the ad style to a height in dp: style 3 gives 109, 11 gives 194, 12 and 24 give
        // 102, and the other listed styles give 88. Unlisted styles, or no current ad, keep the
        // previous adHeightDp, which is 0 if it was never set.
        if (null != currentAd) {
            switch (currentAd.getAdStyle()) {
                case 1:
                    adHeightDp = 88;
                    break;
                case 2:
                    adHeightDp = 88;
                    break;
                case 3:
                    adHeightDp = 109;
                    break;
                case 4:
                    adHeightDp = 88;
                    break;
                case 9:
                    adHeightDp = 88;
                    break;
                case 11:
                    adHeightDp = 194;
                    break;
                case 12:
                    adHeightDp = 102;
                    break;
                case 13:
                    adHeightDp = 88;
                    break;
                case 24:
                    adHeightDp = 102;
                    break;
                case 201:
                    adHeightDp = 88;
                    break;
                case 202:
                    adHeightDp = 88;
                    break;
                default:
                    break;
            }
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(this, adHeightDp));
    }

    @Override
    public void showAdDownloadDialog(NetworkGuard.NetworkCallback networkCallback) {
        // The network check is handed to a NetworkGuard bound to the host activity, and the
        // callback is passed on unchanged.
        NetworkGuard guard = new NetworkGuard(getHostActivity());
        guard.checkNetworkThen(networkCallback);
    }

}
