package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.GridLayoutManager;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.BrandAd;
import dev.calnotia.chelaile.app.ad.handler.AdClickListener2;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.ad.view.MoveTopCancelView;
import dev.calnotia.chelaile.app.ad.view.TopFloatAdView;
import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.analytics.events.AdStatistics;
import dev.calnotia.chelaile.app.analytics.events.LineTracker;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.line.compare.LineCompareContract;
import dev.calnotia.chelaile.app.module.line.gray.widget.BusOnTimeDialog;
import dev.calnotia.chelaile.app.module.line.view.LineDetailRelativeLayout;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelGrayView;
import dev.calnotia.chelaile.app.module.line.view.LineGrayMoreView;
import dev.calnotia.chelaile.app.module.line.view.NoDataCard;
import dev.calnotia.chelaile.app.module.travel.view.ObservableVerticalScrollView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusInfo;
import dev.calnotia.chelaile.sdk.query.api.BusOnTimeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.NoDataCardInfo;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;
import dev.calnotia.chelaile.support.widget.pullrefresh.EnhancedSwipeRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Line detail screen that shows interstitial ads from several ad SDKs and reports exposure for its
 * child views. Each SDK ad is shown through its own listener, but all of them report to the
 * presenter's onInterstitialAdShown and onInterstitialAdClosed.
 */
public class LineDetailActivity extends BasePresenterActivity implements LineCompareContract.LineCompareCallback, LineDetailMvp.LineDetailContract, ObservableVerticalScrollView.OnScrollListener, EnhancedSwipeRefreshLayout.OnRefreshListener {

    private ValueAnimator animator;
    private boolean hasScrolledHalf;
    /**
     * Once set, late image callbacks for the no-data card return early and leave the card hidden.
     */
    private boolean adClosed2;
    private final Runnable refreshRunnable;

    private boolean hasLoaded;
    private LineDetailRelativeLayout rootLayout;
    private BusInfo busInfo;

    AdClickListener2 adPresenter;
    private WeakHandler weakHandler;

    @Override
    public void dismissAdDialog() {
        if (adDialog != null) {
            // Dismissing while allowing state loss avoids the IllegalStateException a normal
            // dismiss throws after the activity state has been saved.
            adDialog.dismissAllowingStateLoss();
        }
    }
    private AdDialog adDialog;
    private AdViewBinder adPopupView;

    @Override
    public void onAdDialogClick(final AdWrapper adWrapper) {
        // One binder is created lazily and reused; each click rebinds it to the clicked ad before
        // performing the click.
        if (adPopupView == null) {
            adPopupView = new AdViewBinder(this, adPresenter);
        }
        adPopupView.bindAd(adWrapper,null);
        adPopupView.performAdClick();
        // The click is performed before the dialog is dismissed.
        dismissAdDialog();
    }


    /**
     * Closes a KS interstitial by reflection: reads the declared field "d" on the ad's runtime
     * class and calls that field type's no-argument "dismiss". Only fields declared on that exact
     * class are searched, not superclasses. Any failure is printed to System.out and swallowed, so
     * the ad simply stays open.
     */
    private void dismissKsInterstitial(KsInterstitialAd interstitialAd) {
        try {
            Field d = Class.forName(interstitialAd.getClass().getName()).getDeclaredField("d");
            d.setAccessible(true);
            Method dismiss = d.getType().getDeclaredMethod("dismiss");
            dismiss.setAccessible(true);

            dismiss.invoke(d.get(interstitialAd));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }


    private void showKsInterstitialAd(final AdWrapper adWrapper) {
        final KsInterstitialAd ad = (KsInterstitialAd) adWrapper.getSdkAd();
        // The video plays muted.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.log("fanss", "KSS onAdClick");

                // The SDK view is closed before the app handles the click itself.
                dismissKsInterstitial(ad);
                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.performAdClick();

                AdStatsUtil.recordAdClick(LineDetailActivity.this, ((LineDetailMvp.LineDetailPresenter) presenter).getAdStatsParams(), null, null);
            }

            @Override
            public void onAdShow() {
                // The loaded flag makes onInterstitialAdShown fire at most once per wrapper, even
                // if the SDK reports show more than once. scheduleAdRefresh still runs on every
                // show.
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    Logger.log("fanss", "KSS onAdShow");
                    ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdShown();
                }

                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onAdClosed() {
                ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayStart() {

            }
        });

        ad.showInterstitialAd(this, config);
    }

    private void showTTFullScreenVideoAd(final AdWrapper adWrapper) {
        final TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) adWrapper.getSdkAd();
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdShown();
                }
                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.log("fanss", "TT onAdClick");

                // Activity tracking is reset before the click is handled.
                ChelaileApplication.getInstance().resetActivityTracking();

                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.performAdClick();

                AdStatsUtil.recordAdClick(LineDetailActivity.this, ((LineDetailMvp.LineDetailPresenter) presenter).getAdStatsParams(), null, null);
            }

            @Override
            public void onAdClose() {
                ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ttFullScreenVideoAd.showFullScreenVideoAd(this);
    }

    /**
     * Calls the declared methods "a" and then "b" on the ad's runtime class by reflection. If "a"
     * throws, "b" is never called. Every exception is swallowed without a trace.
     */
    private void dismissTTExpressAd(TTNativeExpressAd adData) {
        try {
            Class<?> clazz = Class.forName(adData.getClass().getName());

            Method method1 = clazz.getDeclaredMethod("a");
            method1.setAccessible(true);
            method1.invoke(adData);

            Method method2 = clazz.getDeclaredMethod("b");
            method2.setAccessible(true);
            method2.invoke(adData);
        } catch (Exception e) {

        }
    }

    private void showGMInterstitialAd(final AdWrapper adWrapper) {
        final GMInterstitialAd gmInterstitialAd = (GMInterstitialAd) adWrapper.getSdkAd();
        // If the ad is not ready, nothing is shown and no listener is set, so the presenter gets
        // neither a shown nor a closed callback.
        if (gmInterstitialAd.isReady()) {
            gmInterstitialAd.setAdInterstitialListener(new ITTAdapterInterstitialListener() {
                @Override
                public void onInterstitialShow() {
                    Logger.log("fanss", "KSS onAdShow");
                    if (!adWrapper.isLoaded()) {
                        adWrapper.setLoaded(true);
                        ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdShown();
                    }

                    scheduleAdRefresh(adWrapper);
                }

                @Override
                public void onInterstitialAdClick() {
                    Logger.log("fanss", "KSS onAdClick");

                    if (adPopupView == null) {
                        adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                    }
                    adPopupView.bindAd(adWrapper,null);
                    adPopupView.performAdClick();

                    AdStatsUtil.recordAdClick(LineDetailActivity.this, ((LineDetailMvp.LineDetailPresenter) presenter).getAdStatsParams(), null, null);
                }

                @Override
                public void onInterstitialShowFail(AdError adError) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onInterstitialClosed() {
                    ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdClosed(adWrapper);
                }

                @Override
                public void onAdOpened() {
                }
            });
            gmInterstitialAd.showAd(this);
        }
    }

    private void showTTInteractionExpressAd(final AdWrapper adWrapper) {
        final TTNativeExpressAd adData = (TTNativeExpressAd) adWrapper.getSdkAd();
        adData.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdClosed(adWrapper);
            }

            @Override
            public void onAdClicked(View view, int i) {
                Logger.log("fanss", "TT onAdClick");

                if (adPopupView == null) {
                    adPopupView = new AdViewBinder(LineDetailActivity.this, adPresenter);
                }
                adPopupView.bindAd(adWrapper,null);
                adPopupView.performAdClick();
                AdStatsUtil.recordAdClick(LineDetailActivity.this, ((LineDetailMvp.LineDetailPresenter) presenter).getAdStatsParams(), null, null);


                // The express ad is closed only after the click and its stats have been handled.
                dismissTTExpressAd(adData);
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.log("fanss", "TT onAdShow");
                if (!adWrapper.isLoaded()) {
                    adWrapper.setLoaded(true);
                    ((LineDetailMvp.LineDetailPresenter) presenter).onInterstitialAdShown();
                }
                scheduleAdRefresh(adWrapper);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The ad is shown only after rendering succeeds. On render failure nothing is
                // shown and the presenter is not told.
                adData.showInteractionExpressAd(LineDetailActivity.this);
            }
        });
        // 该广告需要调用render方法进行渲染
        adData.render();
    }

    /**
     * Copies the creative fields from the wrapper's AdEntity and the slot fields from adConfig.
     * The entity must be non-null.
     */
    private BrandAd toBrandAd(AdWrapper adWrapper, AdConfig adConfig) {
        BrandAd brandAd = new BrandAd();
        AdEntity entity = adWrapper.getAdEntity();
        brandAd.id = entity.getId();
        brandAd.targetType = entity.getTargetType();
        brandAd.link = entity.getLink();
        brandAd.picUrl = entity.getPicUrl();
        brandAd.title = entity.getTitle();
        brandAd.subTitle = entity.getSubTitle();
        brandAd.openType = entity.getOpenType();
        brandAd.provider = entity.getProvider();
        brandAd.monitorType = entity.getMonitorType();
        brandAd.showType = entity.getShowType();
        brandAd.description = entity.getDescription();
        brandAd.configId = adConfig.getId();
        // The boolean preload flag is stored as 1 or 0.
        brandAd.preload = adConfig.isPreload() ? 1 : 0;
        brandAd.timeout = adConfig.getTimeout();
        brandAd.placementId = adConfig.getPlacementId();
        return brandAd;
    }

    private boolean lineCompareReported;



    @Override
    public void showTopFloatAd(AdWrapper adWrapper,Drawable... adResourcesWrapper) {
        // A null wrapper or an empty drawable list is ignored. Only the first drawable is used.
        if (adWrapper == null || adResourcesWrapper == null || adResourcesWrapper.length <= 0) {
            return;
        }

        topFloatAd.bindAd(adWrapper,adResourcesWrapper[0]);

        // Slides the view from 82dp above the top edge to 4dp below it over 300 ms. At density 3
        // this is -246px to 12px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveCancelView, "y", -DimenUtils.dp2px(this, 82), DimenUtils.dp2px(this, 4));
        animator.setDuration(300);
        animator.start();
    }

    private TopFloatAdView topFloatAd;
    private MoveTopCancelView moveCancelView;


    @Override
    public void hideTopFloatAd() {
        // 移动到屏幕外
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveCancelView, "y", DimenUtils.dp2px(this, 4), -DimenUtils.dp2px(this, 82));
        animator.setDuration(300);
        animator.start();
    }

    private ImageView alarmIcon;
    private ViewGroup actionBarContainer;

    private LineTracker tabsHelper;


    private Runnable countdownTask;

    private void addNoDataCard(NoDataCardInfo spinnerAd, List<View> viewList) {
        final NoDataCard noDataCard = new NoDataCard(this);
        // The card starts hidden and becomes visible only in an image-load callback.
        noDataCard.setVisibility(View.GONE);
        bindNoDataCard(noDataCard, spinnerAd);
        viewList.add(noDataCard);
    }

    private void bindNoDataCard(final NoDataCard noDataCard, final NoDataCardInfo spinnerAd) {
        // The card needs both a title and an image URL; if either is empty it stays hidden and no
        // load starts.
        if (TextUtils.isEmpty(spinnerAd.getTitle()) || TextUtils.isEmpty(spinnerAd.getImageUrl())) {
            noDataCard.setVisibility(View.GONE);
        } else {
            loadNoDataCard(spinnerAd.getTitle(), spinnerAd.getImageUrl(), noDataCard);
        }
    }

    private void loadNoDataCard(final String title, final String url, final NoDataCard noDataCard) {
        ImageLoader.getInstance(this).loadDrawable(url, new ImageLoadCallback() {
            @Override
            public void onLoaded(String url, Drawable drawable) {
                if (adClosed2) {
                    return;
                }
                noDataCard.setVisibility(View.VISIBLE);
                noDataCard.setTitle(title);
                noDataCard.setImg(drawable);
            }

            @Override
            public void onFailed(String url) {
                if (adClosed2) {
                    return;
                }
                try {
                    noDataCard.setVisibility(View.VISIBLE);
                    noDataCard.setTitle(title);
                    // If the remote image fails, a bundled GIF is used instead. If that GIF throws
                    // IOException, the card is already visible with its title but without a new
                    // image.
                    noDataCard.setImg(new GifDrawable(getResources(), R.drawable.no_data_card_icon));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 线路筛选上报
     */
    private void reportLineCompareExposure() {

        // 线路筛选
        View lineCompareEntrance = findChildView(16);
        if (lineCompareEntrance == null) {
            return;
        }
        // Exposure counts only when the entrance is mostly on screen, so scrolling can trigger it
        // later.
        if (!isViewMostlyVisible(lineCompareEntrance)) {
            return;
        }

        // Reported at most once per activity instance.
        if (!lineCompareReported) {
            AdStatistics.onLineCompareShow(this);
            ((LineDetailMvp.LineDetailPresenter) presenter).onLineCompareShown();
        }

        lineCompareReported = true;
    }

    @Override
    public void showMoreAds(List<AdEntity> operations) {
        View operationLayout = findChildView(6);
        if (operationLayout == null || !(operationLayout instanceof LineGrayMoreView)) {
            return;
        }

        ((LineGrayMoreView) operationLayout).bindAds(operations);
        // Bound items are checked for exposure right away, without waiting for a scroll.
        reportMoreAdsExposure();
    }

    /**
     * 更多广告展示回调
     */
    private void reportMoreAdsExposure() {
        View operationLayout = findChildView(6);
        if (operationLayout == null || !isViewVisible(operationLayout)) {
            return;
        }
        GridLayoutManager layoutManager = ((LineGrayMoreView) operationLayout).getRyLayoutManager();
        List<SpinnerAd> data = ((LineGrayMoreView) operationLayout).getData();
        if (layoutManager == null
                || data == null
                || data.isEmpty()
                ) {
            return;
        }
        // The i-th child attached to the layout manager is paired with data item i.
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each item is caught on its own, so one failing item, for example an index past the
            // end of data, does not stop the rest.
            try {
                View childAt = layoutManager.getChildAt(i);
                if (isViewMostlyVisible(childAt)) {
                    SpinnerAd spinnerAd = data.get(i);
                    // Exposure is sent only when setStateShowing() returns false, and the monitor
                    // is then marked finished.
                    if (spinnerAd.monitorData != null && !spinnerAd.monitorData.setStateShowing()) {
                        spinnerAd.monitorData.setStateFinished();
                        AdMonitor.reportExposure(this, spinnerAd.monitorData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showBusOnTimeDialog(final BusOnTimeEntity alarmWrapper) {
        // The confirm callback passes the dialog's value on to onBusOnTimeConfirmed. The show stat
        // is recorded as soon as the dialog is shown.
        final BusOnTimeDialog cacheTipBubble = new BusOnTimeDialog(this, alarmWrapper.getContent(), value -> onBusOnTimeConfirmed(alarmWrapper, value));

        cacheTipBubble.show();
        AdStatistics.onBusOnTimeDialogShow(this);
    }

    @Override
    public void showBusStatus(BusStatus busStatus) {
        View headerLayout = findChildView(1);
        // Does nothing unless the header view is a LineDetailView.
        if (headerLayout instanceof LineDetailView) {
            ((LineDetailView) headerLayout).updateBusStatus(busStatus);
        }
    }

    private void onBusOnTimeConfirmed(BusOnTimeEntity alarmWrapper, Object value) {
        // The link opens first. The header entry is hidden only when the header view exists, but
        // the confirm stat is always recorded.
        AdNavigator.open(this, alarmWrapper.getLink());

        View headerLayout = findChildView(1);
        if (headerLayout != null) {
            ((LineDetailMvp.LineDetailPresenter) presenter).onBusOnTimeConfirmed();
            ((LineDetailView) headerLayout).setBusOnTimeVisibility(View.GONE);
        }

        AdStatistics.onBusOnTimeDialogConfirm(this);
    }

    @Override
    protected void onTravelBusAbnormal(String busId) {

        // Handled here only when the abnormal bus is the one the presenter is tracking. Any other
        // bus, or a missing presenter, falls through to the superclass.
        if (presenter != null
                && !TextUtils.isEmpty(((LineDetailMvp.LineDetailPresenter) presenter).getBusId())
                && ((LineDetailMvp.LineDetailPresenter) presenter).getBusId().equals(busId)) {

            showSettingsDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LineDetailMvp.LineDetailPresenter) presenter).onSettingsDialogCancel();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm opens the system app settings before notifying the presenter. Cancel
                    // only notifies the presenter.
                    SystemSettingsLauncher.openAppSettings(LineDetailActivity.this);
                    ((LineDetailMvp.LineDetailPresenter) presenter).onSettingsDialogConfirm();
                }
            });

            View travelLayout = findChildView(3);
            // After the dialog is set up, the travel view can no longer show its completed state,
            // and that state is refreshed right away.
            if (travelLayout instanceof LineDetailTravelGrayView) {
                ((LineDetailTravelGrayView) travelLayout).setCompleteCanShow(false);
                ((LineDetailTravelGrayView) travelLayout).updateCompleteState();
            }
        } else {
            super.onTravelBusAbnormal(busId);
        }
    }

    private static void handleActivityResult(ActivityResult result) {

    }

    private static void onFinished(final boolean finished) {

    }

    public void showBusArrival(BusArrivalEntity nullableEntity) {}

}
