package dev.calnotia.chelaile.app.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener2;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.anchor.AnchorParam;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeObject;

/**
 * 广告交互绑定
 */
public class AdInteractionBinder {

    /**
     * Touch coordinates relative to the container, written by the touch listener from
     * trackTouchAndReport and sent with performClick for API ads. They keep the last values
     * recorded and stay 0 if no touch was seen.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int clickCount = 0;
    private int showCount = 0;
    /**
     * Receives ACTION_UP from the Toutiao and Kuaishou containers and from onAdTouched. May be
     * null, and every call site checks for that.
     */
    private final AdClickListener2 touchListener;

    /**
     * Told when an SDK reports a real click. May be null or replaced at any time.
     */
    private AdClickListener2 clickListener;

    public void setClickListener(AdClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    public AdInteractionBinder(AdClickListener2 touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 交互绑定
     */
    public void bindAd(final Context context, final ViewGroup clickedContainer, final AdWrapper wrapper) {
        final Object adObject = wrapper.getAdObject();
        if (adObject == null) return;

        if (adObject instanceof NativeObject) {
            trackTouchAndReport(context, wrapper, clickedContainer);
        } else if (wrapper.isBaiduNativeResponse()) {
            // Only the outer container is clickable here, and the creative list is left empty.
            List<View> clickViews = new ArrayList<>();
            ArrayList<View> creativeViews = new ArrayList<>();
            clickViews.add(clickedContainer);
            NativeResponse baiduNativeResponse = (NativeResponse) adObject;
            baiduNativeResponse.registerViewForInteraction(clickedContainer, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    //点击交互
                    reportClickAnchor(wrapper);
                }

                @Override
                public void onAdUnionClick() {
                    //百青藤点击交互
                }

                @Override
                public void onADExposureFailed(int reason) {
                    // 曝光失败
                }

                @Override
                public void onADExposed() {
                    //曝光成功
                }

                @Override
                public void onADStatusChanged() {
                    //广告状态变化
                }
            });
            // Show is reported as soon as the view is registered, not from onADExposed.
            reportShow(wrapper);
            Logger.debug("AdShowAndClickHandleMonitor", " 百度广告展示 - " + baiduNativeResponse.getTitle());
        } else if (wrapper.isTTFeedAd()) {
            //头条
            TTFeedAd ttNativeAd = (TTFeedAd) adObject;
            bindTopBannerAd(clickedContainer, ttNativeAd, wrapper);
        } else if (wrapper.isKsNativeAd()) {
            //快手
            KsNativeAd ksNativeAd = (KsNativeAd) adObject;
            bindKsAd(clickedContainer, ksNativeAd, wrapper);

        } else if (wrapper.isNativeUnifiedADData() || wrapper.isUnifiedAdPatternTwo()) {
            //广点通广告
            NativeUnifiedADData gdtNativeUnifiedAdData = (NativeUnifiedADData) adObject;
            bindGdtAd(context, wrapper, gdtNativeUnifiedAdData, clickedContainer);
        } else if (wrapper.isTemplateAd()) {
            //模板
            reportShow(wrapper);
        } else if (wrapper.isTTRewardVideoAd()) {
            // 头条激励广告
            reportShow(wrapper);
        } else if (wrapper.isNativeAdData()) {
            //小米
            NativeAd miNativeAd = (NativeAd) wrapper.getSdkAdaptor().getBannerObject();
            miNativeAd.registerAdView(clickedContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    //点击交互
                    reportClickAnchor(wrapper);
                }

                @Override
                public void onAdShow() {
                    Logger.debug("adDebug", "xiaomi onAdShow ");
                }
            });
            reportShow(wrapper);

        } else if (wrapper.isGMNativeAd()) {
            bindGmAd(clickedContainer, (GMNativeAd) wrapper.getAdObject(), wrapper.getViewBinder(), wrapper);
        } else {
            reportShow(wrapper);
        }
    }

    /**
     * Both paths call monitorShow and reportExposure. Provider ids 12, 21 and 22 also record touch
     * points for later click monitoring.
     */
    private void trackTouchAndReport(final Context context, final AdWrapper wrapper, final ViewGroup clickedContainer) {
        String source = wrapper.getAdEntity().getProviderId();
        if ("12".equals(source) || "21".equals(source) || "22".equals(source)) {
            // 记录按下和抬起的坐标，点击监测时使用
            clickedContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_UP runs on into default, which only breaks.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            Logger.debug("AdShowAndClickHandleMonitor", "monitorAdShowAndClick event.getX == " + event.getX() + " event.getY() == " + event.getY());
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            Logger.debug("AdShowAndClickHandleMonitor", "monitorAdShowAndClick event.getX == " + event.getX() + " event.getY() == " + event.getY());
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                        }
                        default:
                            break;
                    }
                    // Returns false so the touch is not consumed and the container's own click
                    // handling still runs.
                    return false;
                }
            });
            AdMonitor.monitorShow(context, wrapper.getAdEntity());
            reportExposure(wrapper);
        } else {
            AdMonitor.monitorShow(context, wrapper.getAdEntity());
            reportExposure(wrapper);
        }
    }

    /**
     * Sends the show URL as is. Unlike reportShow, it adds no video flag and passes no entity.
     */
    private void reportExposure(AdWrapper wrapper) {
        AnchorParam anchorParam = AnchorParam.create(wrapper);
        KpiReporter.report(wrapper.getTrackUrls().getShowUrl(), anchorParam);
    }

    /**
     * Adds the video flag to the show URL before reporting it with the ad entity.
     */
    public void reportShow(AdWrapper wrapper) {
        Logger.debug("AdShowAndClickHandleMonitor", "  provider_id == " + wrapper.getAdEntity().getProviderId());
        AnchorParam anchorParam = AnchorParam.create(wrapper);
        UrlBuilder urlBuilder = new UrlBuilder(wrapper.getTrackUrls().getShowUrl());
        urlBuilder.setVideoFlag(wrapper.isVideoAd());
        KpiReporter.report(wrapper.getAdEntity(), urlBuilder.toString(), anchorParam);
    }

    private void bindTopBannerAd(final ViewGroup clickedContainer, TTFeedAd ttNativeAd, final AdWrapper wrapper) {

        // Returning true consumes every touch on the outer container. ACTION_UP is forwarded to
        // touchListener, and SDK clicks come only from the inner container.
        clickedContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchListener != null) {
                        touchListener.onAdClick(wrapper, clickedContainer);
                    }
                }
                return true;
            }
        });
        // Show is reported before the inner container lookup, so it is counted even if that view
        // is missing.
        reportShow(wrapper);
        ViewGroup clickHereView = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_tt_ad_container);
        if (clickHereView == null) {
            return;
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(clickHereView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(clickHereView);
        Logger.debug("AdShowAndClickHandleMonitor", "monitorTopRightAdShowClick 头条广告展示 - " + ttNativeAd.getTitle());

        ttNativeAd.registerViewForInteraction(clickHereView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The two callbacks do the same work. reportClickAnchor does nothing once
                // wrapper.isReported() is true.
                if (ad != null) {
                    reportClickAnchor(wrapper);
                    Logger.debug("AdShowAndClickHandleMonitor", " 头条广告落地页点击 - " + ad.getTitle());
                    if (clickListener != null) {
                        clickListener.onAdClick(wrapper, clickedContainer);
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    reportClickAnchor(wrapper);
                    Logger.debug("AdShowAndClickHandleMonitor", " 头条创意广告点击 - " + ad.getTitle());

                    if (clickListener != null) {
                        clickListener.onAdClick(wrapper, clickedContainer);
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.debug("AdShowAndClickHandleMonitor", " 头条广告显示 - " + ad.getTitle());
            }
        });
    }


    private void bindGmAd(final ViewGroup clickedContainer, final GMNativeAd model, final GMViewBinder viewBinder, final AdWrapper wrapper) {

        // Without a view binder, or if either view is missing, this returns with no show report
        // and no registration.
        if (wrapper.getViewBinder() == null) {
            Logger.debug("adDebug000000", " proxySDkAd adStyle == " + wrapper.getAdStyle());
            return;
        }
        ViewGroup adContainer = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_gm_ad_container);
        if (adContainer == null) {
            return;
        }
        final View clickView = ViewUtils.findView(adContainer, R.id.cll_gm_ad_view);
        if (clickView == null) {
            return;
        }
        reportShow(wrapper);
        // The listener is set before registerView.
        model.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {

                //点击交互
                reportClickAnchor(wrapper);
                Logger.debug("AdShowAndClickHandleMonitor", " GM广告落地页点击 - " + model.getTitle());


                if (clickListener != null) {
                    clickListener.onAdClick(wrapper, clickedContainer);
                }
            }

            @Override
            public void onAdShow() {
                Logger.debug("AdShowAndClickHandleMonitor", " GM广告显示 - " + model.getTitle());

            }
        });


        final List<View> clickViews = new ArrayList<>();
        clickViews.add(clickView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(clickView);
        // The click view is also passed as the creative view.
        model.registerView(adContainer, clickViews, creativeViews, viewBinder);
    }

    private void bindKsAd(final ViewGroup clickedContainer, final KsNativeAd nativeAd, final AdWrapper wrapper) {

        clickedContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchListener != null) {
                        touchListener.onAdClick(wrapper, clickedContainer);
                    }
                }
                // Consumes all touches on the outer container, same as the Toutiao binding.
                return true;
            }
        });
        reportShow(wrapper);
        ViewGroup bannerContainer = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_ks_ad_container);
        if (bannerContainer == null) {
            return;
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerContainer);

        nativeAd.registerViewForInteraction(bannerContainer, clickViews, new KsNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {

                // The click anchor needs a non-null ad, but clickListener is called either way.
                if (ksNativeAd != null) {
                    //点击交互
                    reportClickAnchor(wrapper);
                }
                if (clickListener != null) {
                    clickListener.onAdClick(wrapper, clickedContainer);
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                // Returning false leaves the download dialog to the SDK.
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdShow(KsNativeAd nativeAd) {
            }
        });
    }

    private void bindGdtAd(final Context context, final AdWrapper wrapper, final NativeUnifiedADData nativeAd, ViewGroup clickedContainer) {
        // Tries the standard container and view ids first, then the top-right ids. Binding stops
        // if neither is found.
        NativeAdContainer gdtAdContainer = (NativeAdContainer) ViewUtils.findView(clickedContainer, R.id.cll_gdt_ad_container);
        if (gdtAdContainer == null) {
            gdtAdContainer = (NativeAdContainer) ViewUtils.findView(clickedContainer, R.id.cll_gdt_top_right_ad_container);
            if (gdtAdContainer == null) {
                return;
            }
        }
        View clickHere = ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_ad_view);
        if (clickHere == null) {
            clickHere = ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_top_right_ad_view);
            if (clickHere == null) {
                return;
            }
        }
        final List<View> clickViews = new ArrayList<>();

        clickViews.add(clickHere);

        // Only clickHere is registered as a click view.
        nativeAd.bindAdToView(context, gdtAdContainer, new FrameLayout.LayoutParams(0, 0), clickViews);
        // A media view is bound only for pattern type 2. Ad styles not listed below keep
        // cll_gdt_media_view_1.
        if (nativeAd.getAdPatternType() == 2) {
            MediaView mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_media_view_1);
            if (wrapper.getAdStyle() == 27) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_media_view_1);
            } else if (wrapper.getAdStyle() == 28) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_media_view_2);
            } else if (wrapper.getAdStyle() == 102 || wrapper.getAdStyle() == 29) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_media_view_3);
            } else if (wrapper.getAdStyle() == 22) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_gdt_media_view);
            } else if (wrapper.getAdStyle() == 103 || wrapper.getAdStyle() == 401) {
                //全图
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_all_pic_gdt_media_view_1);
            } else if (wrapper.getAdStyle() == 104 || wrapper.getAdStyle() == 106) {
                //全图
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_all_pic_gdt_media_view_2);
            } else if (wrapper.getAdStyle() == 201 || wrapper.getAdStyle() == 2) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_line_bottom_single_gdt_media_view);
                // Style 201 or 2 may use the line-bottom layout or the card layout, so the card
                // view is tried next.
                if (mediaView == null) {
                    //卡片广点通单图
                    mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_card_single_gdt_media_view);
                }
            } else if (wrapper.getAdStyle() == 202 || wrapper.getAdStyle() == 13) {
                mediaView = (MediaView) ViewUtils.findView(gdtAdContainer, R.id.cll_line_bottom_left_small_gdt_media_view);
            }
            VideoOption videoOption = buildVideoOption(wrapper);
            // mediaView is passed even if the lookup returned null.
            nativeAd.bindMediaView(mediaView, videoOption, null);
        }

        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.debug("AdShowAndClickHandleMonitor", "onADExposed: ");

            }

            @Override
            public void onADClicked() {
                Logger.debug("AdShowAndClickHandleMonitor", "onADClicked:  clickUrl: " + nativeAd.getExtraInfo().get("clickUrl"));
                reportClickAnchor(wrapper);
                if (clickListener != null) {
                    clickListener.onAdClick(wrapper, clickedContainer);
                }
            }

            @Override
            public void onADError(AdError error) {
                Logger.debug("AdShowAndClickHandleMonitor", "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Logger.warn("AdShowAndClickHandleMonitor", "onADStatusChanged: ");
            }
        });
        Logger.debug("AdShowAndClickHandleMonitor", "monitorShow");
        // The show report comes after the event listener is set.
        reportGdtShow(wrapper, (NativeUnifiedADData) wrapper.getAdObject(), clickedContainer);
    }

    /**
     * Autoplay is always or never as the wrapper asks, and Wi-Fi only otherwise. Playback is
     * muted, with a cover image, a progress bar and a detail page, and user control is turned off.
     */
    private VideoOption buildVideoOption(AdWrapper wrapper) {
        VideoOption.Builder builder = new VideoOption.Builder();
        if (wrapper.isAutoPlayAlways()) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        } else if (wrapper.isAutoPlayNever()) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
        } else {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
        }
        builder.setAutoPlayMuted(true);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);

        return builder.build();
    }

    private void reportGdtShow(AdWrapper wrapper, NativeUnifiedADData nativeAd, ViewGroup clickedContainer) {
        // A null container means no show report.
        if (clickedContainer == null) return;
        reportShow(wrapper);
        Logger.warn("AdShowAndClickHandleMonitor", "广点通广告展示 - " + nativeAd.getTitle());
    }


    /**
     * Forwards a touch to touchListener. A null wrapper is ignored.
     */
    public void onAdTouched(AdWrapper wrapper, ViewGroup clickedContainer) {
        if (wrapper == null) {
            return;
        }
        if (touchListener != null) {
            touchListener.onAdClick(wrapper, clickedContainer);
        }
    }

    /**
     * 上报点击
     */
    private void reportClickType(AdWrapper wrapper) {
        // Reports to the click URL with click_type 1. This does not go through the isReported
        // check in reportClickAnchor.
        AnchorParam anchorParam = AnchorParam.create(wrapper).put("click_type", String.valueOf(1));
        KpiReporter.report(wrapper.getTrackUrls().getClickUrl(), anchorParam);
    }

    public void reportClick(Context context, ViewGroup clickedContainer, AdWrapper wrapper, Refer refer) {
        if (wrapper == null) {
            return;
        }
        reportClickType(wrapper);
    }

    /**
     * Performs a click for the wrapper's ad type. API ads send the recorded down/up coordinates to
     * monitorClick. Toutiao, Kuaishou, GroMore and Xiaomi only call the click handler of their container,
     * with no direct anchor here. Oppo calls the handler and reports. Other types only report. Any
     * early return skips setClicked(true).
     */
    public void performClick(Context context, ViewGroup clickedContainer, AdWrapper wrapper, Refer refer) {
        wrapper.getAdObject();
        AdEntity adEntity = wrapper.getAdEntity();
        if (wrapper.isDisplayableAd()) {
            if (adEntity == null) {
                return;
            }
            // Coordinates go in the order downX, downY, upX, upY.
            AdMonitor.monitorClick(context, adEntity, new int[]{downX, downY, upX, upY}, adEntity.getLink(), refer);
            reportClickAnchor(wrapper);
        } else if (!wrapper.isTemplateAd() && !wrapper.isNativeExpressADView()) {
            if (wrapper.isTTFeedAd()) {
                ViewGroup ttContainer = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_tt_ad_container);
                if (ttContainer == null) {
                    return;
                }
                ttContainer.callOnClick();
            } else if (wrapper.isKsNativeAd()) {
                ViewGroup ksContainer = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_ks_ad_container);
                if (ksContainer == null) {
                    return;
                }
                ksContainer.callOnClick();
            } else if (wrapper.isGMNativeAd()) {
                ViewGroup gmContainer = (ViewGroup) ViewUtils.findView(clickedContainer, R.id.cll_gm_ad_container);
                if (gmContainer == null) {
                    return;
                }
                gmContainer.callOnClick();
            } else if (wrapper.isTTRewardVideoAd()) {
                reportClickAnchor(wrapper);
            } else if (wrapper.isOppoNativeAd()) {
                View oppoView = ViewUtils.findView(clickedContainer, R.id.cll_oppo_ad_view);
                if (oppoView == null) {
                    return;
                }
                Logger.debug(this, "oppo monitorGdtSelfRenderAdShow click yes");
                oppoView.callOnClick();
                reportClickAnchor(wrapper);
            } else if (wrapper.isNativeAdData()) {
                clickedContainer.callOnClick();
            } else {
                reportClickAnchor(wrapper);
            }
        } else {
            reportClickAnchor(wrapper);
            Logger.debug("AdShowAndClickHandleMonitor", "monitorAdTypeClick 模板广告点击 - ");
        }
        wrapper.setClicked(true);
    }


    // 全部采取默认点击上报anchor
    public void reportClickAnchor(AdWrapper wrapper) {
        try {
            if (wrapper.isReported()) {
                return;
            }
            Logger.debug("AdShowAndClickHandleMonitor", "  provider_id == " + wrapper.getAdEntity().getProviderId());
            AnchorParam anchorParam = AnchorParam.create(wrapper);
            anchorParam.put("isFakeClick", wrapper.getShowFlag());
            anchorParam.put("isRateClick", wrapper.getCloseFlag());
            UrlBuilder urlBuilder = new UrlBuilder(wrapper.getTrackUrls().getClickUrl());
            urlBuilder.setVideoFlag(wrapper.isVideoAd());
            KpiReporter.report(wrapper.getAdEntity(), urlBuilder.toString(), anchorParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the conversion URL with the usual anchor parameters.
     */
    public void reportConversion(AdWrapper wrapper) {
        AnchorParam anchorParam = AnchorParam.create(wrapper);
        KpiReporter.report(wrapper.getTrackUrls().getConversionUrl(), anchorParam);
    }
}
