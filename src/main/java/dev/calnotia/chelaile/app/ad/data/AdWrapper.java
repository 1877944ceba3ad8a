/*
 * Wraps one ad, either an AdEntity from the ad server or an object handed over by a script-driven
 * SdkAdaptor, together with its display settings, tracking URLs and lifecycle flags. The AdEntity
 * constructor copies title, image and tracking URLs straight from the entity and tags its source
 * as "100". The NativeObject constructor reads many optional script fields, then branches on the
 * runtime class of the wrapped ad to pull text and image URLs from the matching SDK type. Callers
 * then use isDisplayable to decide whether to render, which also reports a failure when it answers
 * no, and buildReportParam for the reason. Show/close flags, the numeric state and start/end
 * timestamps are set by callers as the ad moves on, while resumeAd and destroyAd forward lifecycle
 * calls to the SDK objects that take them.
 */
package dev.calnotia.chelaile.app.ad.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.pi.AdData;

import dev.calnotia.chelaile.app.ad.AdFailureReporter;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.SplashConfig;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.vender.SdkAdaptor;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.Banner;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import static dev.calnotia.chelaile.app.module.jsEngine.Utils.asList;
import static dev.calnotia.chelaile.app.module.jsEngine.Utils.getInt;
import static dev.calnotia.chelaile.app.module.jsEngine.Utils.getLong;
import static dev.calnotia.chelaile.app.module.jsEngine.Utils.getString;

/**
 * 描述广告的元素和状态
 */
public class AdWrapper {

    private View adView;
    private String tag;
    private boolean clicked;

    private String title;
    private String desc;
    private String label;
    private String brandPic;
    /**
     * Filled from the "actPosition" value and tested by the isAdTypeZero through isAdTypeThree
     * helpers below.
     */
    private int adType;
    private String rBtnText;
    /**
     * Treated as a flag: only the value 1 makes isTextLinkAdShowTitle true, and
     * textLinkAdContentMarquee below works the same way.
     */
    private int textLinkAdShowTitle;
    private int textLinkAdContentMarquee;
    private String imageUrl;
    /**
     * Starts empty. For three-image styles updateImageUrls may replace it with the caller's own
     * list, and getImageUrls hands out this live list, not a copy.
     */
    private List<String> imageUrls = new ArrayList<>();
    private GMViewBinder viewBinder;

    /**
     * 已加载的图
     */
    private List<Drawable> drawables = new ArrayList<>();

    /**
     * 频道后台传过来的广告数据
     */
    private AdEntity adEntity;

    /**
     * 广告的真实对象，是各个广告sdk的类型。未加载时是频道返回的数据
     */
    private Object ad;

    /**
     * 曝光，点击上报链接
     */
    private TrackUrls trackUrls;

    private boolean loaded;

    private boolean reported;

    /**
     * 对应频道的pid
     */
    private String localAdType = "";

    /**
     * 频道ID
     */
    private String aid;

    /**
     * 底层sdk调度逻辑
     */
    private SdkAdaptor sdkAdaptor;

    private long startTime;
    private long endTime;

    /**
     * Written only by the setState methods: 0 idle, -1 failed, 2 loading, 3 loaded, 4 showing, 5
     * finished, 6 dismissed. The default 0 therefore reads as idle, and 1 is never assigned here.
     */
    private int state;

    private String hostSpotSize;

    /**
     * Holds the script's "fakeRate" array converted to a list; null when the constructor exits
     * before reading it.
     */
    private List<Object> fakeRates;

    /**
     * Set per SDK type in the script constructor from that SDK's interaction or app-status value;
     * stays false for types that do not set it.
     */
    private boolean interactive = false;

    private String extraInfo;

    /**
     * 大图广告
     */
    private String bigIcon;

    /**
     * 打底图
     */
    private String fallbackImageUrl = "";

    /**
     * The script constructor uses the same 201 as its fallback when "adStyle" is missing, so both
     * paths agree on the default.
     */
    private int adStyle = 201;

    private int scaleType;

    /**
     * 刷新广告间隔
     */
    private double refreshTime = 15000;

    /**
     * 混合刷新广告间隔
     */
    private double mixRefreshAdInterval = 5000;

    /**
     * 浮层广告混合刷新间隔
     */
    private double mixRefreshFloatAdInterval = 5000;

    /**
     * 频道传过来的开屏广告超时时间
     */
    private int maxSplashTimeout = 4000;


    /**
     * feed流广告排序
     */
    private int feedSort = -1;

    /**
     * Keeps 5 unless the script supplies "homeAdPosition".
     */
    private int homeAdPosition = 5;

    /**
     * Compared with 0 in canClose, where 0 means closing is always allowed. Any value other than
     * -1 also makes the script constructor fill fallbackImageUrl.
     */
    private int closeType;

    /**
     * 秒
     */
    private int topFloatAdDelayTime = 10;

    /**
     * 秒
     */
    private int topFloatAdShowTime = 5;

    /**
     * 秒
     */
    private int closeBtnDelayShowTime;

    private int favPosition;

    /**
     * width and height keep 320x480 when the script omits them, while adWidth and adHeight stay 0
     * in that case; callers can read the pair to tell a script-given size from the default.
     */
    private int width = 320;
    private int height = 480;

    private int adWidth;
    private int adHeight;

    /**
     * 自动播放。1：总是自动播放；2：从不自动播放
     */
    private int autoPlay = 2;

    private int stayTime;

    private int arriveTime;

    private int strategy;

    private String bottomAnimateBgColor;

    private int closePosition;

    private String closeTitle;

    private String closeNegativeDoc;

    private String closeDoc;

    private String closeLink;

    private String logo;

    private AdConfig adConfig = new AdConfig();

    /**
     * Parsed from the script's "secondPrice" string and passed to the SDK bidding calls for
     * NativeResponse, NativeUnifiedADData and KsNativeAd; stays 0 when missing or not a number.
     */
    private int secondPrice;

    private String traceId;

    /**
     * Kept as the strings "0" and "1": markShown and markClosed write "1", resetFlags puts both
     * back to "0", and isShown/isClosed compare against "1".
     */
    private String showFlag = "0";

    private String closeFlag = "0";

    /**
     * 插屏广告自动关闭时长，单位秒
     */
    private int interstitialAutoCloseTime;

    /**
     * Passed to the AppPreferences expiry check in canClose whenever closeType is not 0.
     */
    private long closeVipShowInterval;

    /**
     * Builds a wrapper for an ad-server entity. It stamps source "100" onto the passed entity
     * itself, which is what hasChelaileSource later requires, and uses the fixed local type "35".
     * No SdkAdaptor is set, so hasExternalExposure is false and isBrandAd is true for every
     * wrapper made here.
     */
    public AdWrapper(AdEntity adEntity) {
        this.adEntity = adEntity;
        this.adEntity.setSource("100");
        this.localAdType = "35";
        this.adStyle = this.adEntity.getAdStyle();
        this.feedSort = this.adEntity.getFeedSort();
        // Only 0 and 1 survive: for example 2 or -1 both become 0.
        if (this.feedSort < 0 || this.feedSort > 1) {
            this.feedSort = 0;
        }
        this.title = this.adEntity.getTitle();
        this.desc = this.adEntity.getDesc();
        this.label = this.adEntity.getLabel();

        // Styles 303 and 306 prefer the icon URL when it is non-empty; every other style takes the
        // main image.
        if ((this.adStyle == 303
                || this.adStyle == 306)
                && !TextUtils.isEmpty(this.adEntity.getIconUrl())) {
            this.imageUrl = this.adEntity.getIconUrl();
        } else {
            this.imageUrl = this.adEntity.getImageUrl();
        }

        this.adType = this.adEntity.getActPosition();
        this.rBtnText = this.adEntity.getRBtnText();
        // The fourth tracking URL is left as an empty string for server ads.
        TrackUrls trackUrls = new TrackUrls(this.adEntity.getExposeUrl(),
                this.adEntity.getClickUrl(),
                this.adEntity.getCloseUrl(), "");
        this.trackUrls = trackUrls;
        // Runs after the style choice, so the backup image is used only when both the icon path
        // and the main image gave nothing.
        if (TextUtils.isEmpty(this.imageUrl)) {
            this.imageUrl = this.adEntity.getBackupImageUrl();
        }
    }

    /**
     * Builds a wrapper from a script ad object. Every step sits in one try block that catches
     * Throwable, so a failure part way leaves all later fields at their defaults. A null jsAd
     * returns at once with only localAdType set, leaving adEntity, trackUrls and ad null.
     */
    public AdWrapper(NativeObject jsAd,
                     String adLocalType) {
        try {
            localAdType = adLocalType;
            if (jsAd == null) {
                return;
            }

            // An unparseable string keeps feedSort at -1; no clamping to 0..1 happens on this
            // path.
            String feedSortString = getString(jsAd, "feedSort");
            if (!TextUtils.isEmpty(feedSortString)) {
                try {
                    feedSort = Integer.parseInt(feedSortString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String adTypeString = getString(jsAd, "actPosition");
            if (!TextUtils.isEmpty(adTypeString)) {
                try {
                    adType = Integer.parseInt(adTypeString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            hostSpotSize = getString(jsAd, "hostSpotSize");

            // A "fakeRate" value that is not a NativeArray throws ClassCastException, which the
            // outer catch absorbs, so every field read after this line keeps its default.
            fakeRates = asList((NativeArray) jsAd.get("fakeRate"));

            adStyle = getInt(jsAd, "adStyle", 201);
            ad = jsAd.get("ad");
            brandPic = getString(jsAd, "brandPic");
            aid = getString(jsAd, "aid");
            NativeObject urls = (NativeObject) jsAd.get("urls");
            trackUrls = new TrackUrls(urls);
            // A placeholder entity gives the later setSource, setSIndex and setBanner calls a
            // target; for NativeObject ads it is replaced further down.
            adEntity = new AdEntity();

            // The script passes the SdkAdaptor that produced this ad under "__self"; when absent,
            // sdkAdaptor stays null and the wrapper counts as a brand ad.
            sdkAdaptor = (SdkAdaptor) (jsAd.get("__self"));
            // Read now but applied only further down, and only when positive, because it writes
            // the shared static SplashConfig value that affects every later splash.
            long warmSplashIntervalTime = getLong(jsAd, "warmSplashIntervalTime");
            String customTitle = getString(jsAd, "customTitle");
            String customDesc = getString(jsAd, "customDesc");
            scaleType = getInt(jsAd, "scaleType");
            closeType = getInt(jsAd, "closeType");
            closeTitle = getString(jsAd, "closeTitle");
            closeNegativeDoc = getString(jsAd, "closeNegativeDoc");
            closeDoc = getString(jsAd, "closeDoc");
            closeLink = getString(jsAd, "closeLink");
            bigIcon = getString(jsAd, "bigIcon");
            logo = getString(jsAd, "logo");
            // A missing or non-numeric price throws inside this inner try and leaves secondPrice
            // at 0, which is then what the bidding calls receive.
            try {
                secondPrice = Integer.parseInt(getString(jsAd, "secondPrice"));
                Logger.debug("fanss010101", "secondPrice ==  " + secondPrice);
            } catch (Exception ignored) {
            }

            // Each optional field is read only when present, so defaults such as
            // topFloatAdDelayTime 10 or topFloatAdShowTime 5 remain when the script leaves them
            // out.
            try {
                if (jsAd.get("rBtnText") != null) {
                    rBtnText = getString(jsAd, "rBtnText");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("textLinkAdShowTitle") != null) {
                    textLinkAdShowTitle = getInt(jsAd, "textLinkAdShowTitle");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("textLinkAdContentMarquee") != null) {
                    textLinkAdContentMarquee = getInt(jsAd, "textLinkAdContentMarquee");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("topFloatAdDelayTime") != null) {
                    topFloatAdDelayTime = getInt(jsAd, "topFloatAdDelayTime");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("topFloatAdShowTime") != null) {
                    topFloatAdShowTime = getInt(jsAd, "topFloatAdShowTime");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("closeBtnDelayShowTime") != null) {
                    closeBtnDelayShowTime = getInt(jsAd, "closeBtnDelayShowTime");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This catch takes only NumberFormatException; any other error here falls through to
            // the outer catch and stops the rest of the parsing.
            try {
                if (jsAd.get("homeAdPosition") != null) {
                    homeAdPosition = getInt(jsAd, "homeAdPosition");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Logger.debug("AdMgr111", "homeAdPosition == " + homeAdPosition + " adLocalType == " + adLocalType);
            try {
                if (jsAd.get("autoPlay") != null) {
                    autoPlay = getInt(jsAd, "autoPlay");
                }
            } catch (Exception ignored) {
            }

            // Takes "pid" from the nested "traceInfo" object; if that object or key is missing,
            // traceId stays null.
            try {
                traceId = (String) ((NativeObject) (jsAd.get("traceInfo"))).get("pid");
            } catch (Exception ignored) {
            }

            // Any closeType except -1 gets a fallback image made from the API base URL plus a
            // fixed path.
            if (closeType != -1) {
                fallbackImageUrl = dev.calnotia.chelaile.sdk.core.ApiConfig.DEFAULT.baseUrl() + "/a2d9c77fe7824ea3a3e81e4333f521a9";
            }

            // For styles 101 and 23 the big icon goes in first; the per-SDK branch below may then
            // append to this list or, for three-image styles, replace it outright.
            if (!TextUtils.isEmpty(bigIcon)
                    && (adStyle == 101
                    || adStyle == 23)) {
                imageUrls.add(bigIcon);
            }
            if (warmSplashIntervalTime > 0) {
                SplashConfig.warmSplashIntervalTime = warmSplashIntervalTime;
            }
            // The script's number is cast to Double; a value of another type throws and is
            // absorbed by the outer catch, and the same holds for the two interval fields below.
            if (jsAd.get("refreshTime") != null) {
                refreshTime = ((Double) jsAd.get("refreshTime"));
            }

            if (jsAd.get("mixRefreshAdInterval") != null) {
                mixRefreshAdInterval = ((Double) jsAd.get("mixRefreshAdInterval"));
            }

            if (jsAd.get("mixRefreshFloatAdInterval") != null) {
                mixRefreshFloatAdInterval = ((Double) jsAd.get("mixRefreshFloatAdInterval"));
            }

            if (jsAd.get("maxSplashTimeout") != null) {
                maxSplashTimeout = getInt(jsAd, "maxSplashTimeout");
            }

            if (jsAd.get("favPosition") != null) {
                favPosition = getInt(jsAd, "favPosition");
            }

            // adWidth is copied only here, so it stays 0 when the script gives no width even
            // though width keeps 320; height and adHeight work the same way.
            if (jsAd.get("width") != null) {
                width = getInt(jsAd, "width");
                adWidth = width;
            }

            if (jsAd.get("height") != null) {
                height = getInt(jsAd, "height");
                adHeight = height;
            }

            if (jsAd.get("closePosition") != null) {
                closePosition = getInt(jsAd, "closePosition");
            }

            if (jsAd.get("bottomAnimateBgColor") != null) {
                bottomAnimateBgColor = getString(jsAd, "bottomAnimateBgColor");
            }

            if (jsAd.get("strategy") != null) {
                strategy = getInt(jsAd, "strategy");
            }
            if (jsAd.get("arriveTime") != null) {
                arriveTime = getInt(jsAd, "arriveTime");
            }
            if (jsAd.get("stayTime") != null) {
                stayTime = getInt(jsAd, "stayTime");
            }

            try {
                if (jsAd.get("label") != null) {
                    label = getString(jsAd, "label");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("interstitialAutoCloseTime") != null) {
                    interstitialAutoCloseTime = getInt(jsAd, "interstitialAutoCloseTime");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                if (jsAd.get("closeVipShowInterval") != null) {
                    closeVipShowInterval = getInt(jsAd, "closeVipShowInterval");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Only SDK-produced ads get a provider source and an sIndex; a missing or bad "sindex"
            // logs an error and leaves 0. Dynamic is forced to 0 in both cases.
            if (sdkAdaptor != null) {
                adEntity.setSource(sdkAdaptor.getProviderId());
                int index = 0;
                try {
                    String sIndexStr = getString(jsAd, "sindex");
                    index = Integer.parseInt(sIndexStr);
                    Log.d("ProxySdkAd", "get sIndex  " + index + ", dynamic 0");
                } catch (Exception e) {
                    Log.e("ProxySdkAd", "get sIndex error " + e.toString());
                }

                adEntity.setSIndex(index);
                adEntity.setDynamic(0);
            }
            // From here the wrapped object's runtime class picks how title, description, images,
            // interactivity and bidding are read; a class matched by none of the branches keeps
            // the values set so far.
            if (ad instanceof NativeResponse) {
                NativeResponse nativeResponse = (NativeResponse) ad;
                setTitleAndDesc(nativeResponse.getTitle(), nativeResponse.getDesc());
                imageUrl = nativeResponse.getImageUrl();
                // The main image is used unless the style is 25 or 26 or it is empty, in which
                // case the icon is taken; styles 303 and 306 then switch to the icon again
                // whenever one exists.
                if (adStyle == 25
                        || adStyle == 26
                        || TextUtils.isEmpty(imageUrl)) {
                    imageUrl = nativeResponse.getIconUrl();
                }
                if ((adStyle == 303
                        || adStyle == 306)
                        && !TextUtils.isEmpty(nativeResponse.getIconUrl())) {
                    imageUrl = nativeResponse.getIconUrl();
                }
                updateImageUrls(nativeResponse.getMultiPicUrls());
                // Bidding success is reported with secondPrice as a string only when the response
                // carries an eCPM level.
                if (!TextUtils.isEmpty(nativeResponse.getECPMLevel())) {
                    nativeResponse.biddingSuccess(secondPrice + "");
                }
            } else if (ad instanceof TTFeedAd) {
                TTFeedAd feedAd = (TTFeedAd) ad;
                setTitleAndDesc(feedAd.getTitle(), feedAd.getDescription());
                // Starts empty so an ad without a valid first image ends with "". Images are
                // collected directly here rather than through updateImageUrls: three-image styles
                // take every valid image, others add just the chosen imageUrl.
                imageUrl = "";
                //支持返回多图
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        imageUrl = image.getImageUrl();
                    }

                    if (adStyle == 25
                            || adStyle == 26) {
                        imageUrl = feedAd.getIcon().getImageUrl();
                    }
                    if ((adStyle == 303
                            || adStyle == 306)
                            && !TextUtils.isEmpty(feedAd.getIcon().getImageUrl())) {
                        imageUrl = feedAd.getIcon().getImageUrl();
                    }
                    if (3 == adStyle
                            || 17 == adStyle) {//三图/三图拟真
                        for (TTImage tmpImage : feedAd.getImageList()) {
                            if (tmpImage == null || !tmpImage.isValid()) {
                                continue;
                            }
                            imageUrls.add(tmpImage.getImageUrl());
                        }
                    } else {
                        imageUrls.add(imageUrl);
                    }
                }

                // Interaction type 4 marks the ad interactive; any other type clears the flag.
                if (feedAd.getInteractionType() == 4) {
                    interactive = true;
                } else {
                    interactive = false;
                }
            } else if (ad instanceof NativeObject) {
                // The server-style ad object becomes the entity, replacing the placeholder
                // together with the source and sIndex set on it above.
                adEntity = Utils.asAdEntity(((NativeObject) ad));
                Log.d("ProxySdkAd", "api sIndex  " + adEntity.getSIndex());
                // For aid "api_chelaile" title, desc and label are taken as they are; other
                // sources go through setTitleAndDesc, which may swap the two texts by length.
                if ("api_chelaile".equals(aid)) {// 使用内部的标题文案
                    title = adEntity.getTitle();
                    desc = adEntity.getDesc();
                    label = adEntity.getLabel();
                } else {
                    setTitleAndDesc(adEntity.getTitle(), adEntity.getDesc());
                }

                imageUrl = adEntity.getImageUrl();

                if ((adStyle == 303
                        || adStyle == 306)
                        && !TextUtils.isEmpty(adEntity.getIconUrl())) {
                    imageUrl = adEntity.getIconUrl();
                }
                updateImageUrls(adEntity.getImageUrls());
                // Interaction type 1 marks the ad interactive, and only then is its extra info
                // kept.
                interactive = adEntity.getInteractionType() == 1;
                if (interactive) {
                    extraInfo = adEntity.getExtraInfo();
                }
            } else if (ad instanceof NativeExpressADView) {
                // Template views carry no image URLs here, so isDisplayable relies on
                // isExpressAdOnly to skip the picture check for them.
                interactive = false;
                final AdData adData = ((NativeExpressADView) ad).getBoundData();
                if (adData != null) {
                    setTitleAndDesc(adData.getTitle(), adData.getDesc());
                }
            } else if (ad instanceof NativeUnifiedADData) {
                NativeUnifiedADData unifiedADData = (NativeUnifiedADData) ad;
                setTitleAndDesc(unifiedADData.getTitle(), unifiedADData.getDesc());
                imageUrl = unifiedADData.getImgUrl();
                if (adStyle == 25
                        || adStyle == 26) {
                    imageUrl = unifiedADData.getIconUrl();
                }
                if ((adStyle == 303
                        || adStyle == 306)
                        && !TextUtils.isEmpty(unifiedADData.getIconUrl())) {
                    imageUrl = unifiedADData.getIconUrl();
                }
                // The list holds the icon (or the image when there is no icon) followed by the
                // image. updateImageUrls uses the whole list only for three-image styles or
                // pattern type 2; otherwise it appends imageUrl alone.
                List<String> multiUrls = new ArrayList<>();
                multiUrls.add(TextUtils.isEmpty(unifiedADData.getIconUrl()) ? unifiedADData.getImgUrl() : unifiedADData.getIconUrl());
                multiUrls.add(unifiedADData.getImgUrl());
                updateImageUrls(multiUrls);
                // Interactive only for app ads whose app status is 0 or 2.
                interactive = unifiedADData.isAppAd()
                        && (unifiedADData.getAppStatus() == 0 || unifiedADData.getAppStatus() == 2);
                // The bid price is passed only when the ad reports a non-zero eCPM.
                if (unifiedADData.getECPM() != 0) {
                    unifiedADData.setBidECPM(secondPrice);
                }
            } else if (ad instanceof TTNativeExpressAd) {
                // Template ads of this type carry no text or images here; only interactivity is
                // read, with interaction type 4 meaning interactive.
                interactive = ((TTNativeExpressAd) ad).getInteractionType() == 4;
            } else if (ad instanceof NativeAdData) {
                NativeAdData nativeAdData = (NativeAdData) ad;
                setTitleAndDesc(nativeAdData.getTitle(), nativeAdData.getDesc());
                imageUrl = nativeAdData.getImageUrl();

                if (adStyle == 25
                        || adStyle == 26) {
                    imageUrl = nativeAdData.getIconUrl();
                }
                if ((adStyle == 303
                        || adStyle == 306)
                        && !TextUtils.isEmpty(nativeAdData.getIconUrl())) {
                    imageUrl = nativeAdData.getIconUrl();
                }
                List<String> multiUrls = new ArrayList<>();
                multiUrls.add(TextUtils.isEmpty(nativeAdData.getIconUrl()) ? nativeAdData.getImageUrl() : nativeAdData.getIconUrl());
                multiUrls.add(nativeAdData.getImageUrl());
                updateImageUrls(multiUrls);
                // Ad type 2 marks this SDK's ad as interactive.
                interactive = nativeAdData.getAdType() == 2;
                Logger.debug("fanss", "ad.getAdType");
            } else if (ad instanceof KsNativeAd) {
                KsNativeAd ksNativeAd = (KsNativeAd) ad;
                // Both texts go through setTitleAndDesc, so the shorter of the ad description and
                // action description becomes the title.
                setTitleAndDesc(ksNativeAd.getAdDescription(), ksNativeAd.getActionDescription());
                List<KsImage> ksImages = ksNativeAd.getImageList();
                if (ksImages != null && !ksImages.isEmpty()) {
                    imageUrl = ksImages.get(0).getImageUrl();
                    List<String> multiUrls = new ArrayList<>();
                    multiUrls.add(imageUrl);
                    updateImageUrls(multiUrls);
                }
                // As above, the bid price goes only to ads that report a non-zero eCPM.
                if (ksNativeAd.getECPM() != 0) {
                    ksNativeAd.setBidEcpm(secondPrice);
                }
            } else if (ad instanceof NativeAd) {
                NativeAd nAd = (NativeAd) ad;
                // Title and ad source are the two texts, and this type is never treated as
                // interactive.
                setTitleAndDesc(nAd.getTitle(), nAd.getAdSource());
                interactive = false;
            } else if (ad instanceof GMNativeAd) {
                GMNativeAd nAd = (GMNativeAd) ad;
                setTitleAndDesc(nAd.getTitle(), nAd.getDescription());
                // The primary image URL comes first and the SDK's image list is appended after it,
                // so the primary image can appear twice in a three-image list.
                imageUrl = nAd.getImageUrl();
                List<String> multiUrls = new ArrayList<>();
                multiUrls.add(imageUrl);
                Logger.debug("fanss0000000", "isExpressAd == " + nAd.isExpressAd() +
                        " adImageMode == " + nAd.getAdImageMode() +
                        " adStyle == " + adStyle);
                if (nAd.getImageList() != null && !nAd.getImageList().isEmpty()) {
                    multiUrls.addAll(nAd.getImageList());
                }
                updateImageUrls(multiUrls);
            }
            // 以渠道的显示为准
            if (!TextUtils.isEmpty(customTitle) && !TextUtils.isEmpty(customDesc)) {
                // Script-side custom texts win over SDK texts but still pass through
                // setTitleAndDesc. For example a custom title "Ride" with an empty current desc
                // sets both title and desc to "Ride".
                setTitleAndDesc(customTitle, customDesc);
            } else if (!TextUtils.isEmpty(customTitle)) {
                setTitleAndDesc(customTitle, desc);
            } else if (!TextUtils.isEmpty(customDesc)) {
                setTitleAndDesc(title, customDesc);
            }

            // 非 NativeObject 广告且没有 banner 时，从 jsAd 中取 banner
            if (!(ad instanceof NativeObject)
                    && adEntity.getBanner() == null) {
                // The banner's description is overwritten with the final desc, so it matches the
                // text chosen above.
                NativeObject banmObj = (NativeObject) jsAd.get("banner");
                if (banmObj != null) {
                    Banner banner = Utils.asBanner(banmObj);
                    banner.setDesc(desc);
                    adEntity.setBanner(banner);
                }
            }

        } catch (Throwable e) {
            // 绝对不能跑出异常
            e.printStackTrace(System.out);
        }

    }

    public boolean isTextLinkAdShowTitle() {
        return textLinkAdShowTitle == 1;
    }

    public boolean isTextLinkAdContentMarquee() {
        return textLinkAdContentMarquee == 1;
    }

    public int getHomeAdPosition() {
        return homeAdPosition;
    }

    public boolean isAutoPlayAlways() {
        return autoPlay == 1;
    }

    public boolean isAutoPlayNever() {
        return autoPlay == 2;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getTag() {
        return tag;
    }

    public int getMaxSplashTimeout() {
        return maxSplashTimeout;
    }

    public boolean isAdTypeZero() {
        return adType == 0;
    }

    public boolean isAdTypeOne() {
        return adType == 1;
    }

    public boolean isAdTypeTwo() {
        return adType == 2;
    }

    public boolean isAdTypeThree() {
        return adType == 3;
    }

    public int getClosePosition() {
        return closePosition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSecondPrice() {
        return secondPrice;
    }


    /**
     * With two non-empty texts, the strictly longer one becomes desc and the other title; on equal
     * length the second becomes the title, e.g. ("ab","cd") gives title "cd", desc "ab". With one
     * non-empty text both fields take it, and with none the fields keep their old values.
     */
    private void setTitleAndDesc(String firstValue, String secondValue) {
        if (!TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(firstValue)) {
            if (secondValue.length() > firstValue.length()) {
                title = firstValue;
                desc = secondValue;
            } else {
                title = secondValue;
                desc = firstValue;
            }
        } else {
            if (!TextUtils.isEmpty(firstValue)) {
                title = firstValue;
                desc = firstValue;
            }
            if (!TextUtils.isEmpty(secondValue)) {
                title = secondValue;
                desc = secondValue;
            }
        }
    }

    public void setViewBinder(GMViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public GMViewBinder getViewBinder() {
        return viewBinder;
    }

    public int getCloseBtnDelayShowTime() {
        // Negative values pass through unchanged; only values above 3 are cut to 3.
        return Math.min(closeBtnDelayShowTime, 3);
    }

    public int getStrategy() {
        return strategy;
    }

    public int getArriveTime() {
        return arriveTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public String getBottomAnimateBgColor() {
        return bottomAnimateBgColor;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRBtnText() {
        return rBtnText;
    }

    /**
     * Three-image styles and pattern-type-2 unified ads replace the list with datas, which can
     * then alias the caller's list or be null; every other style appends imageUrl to the current
     * list, e.g. after a big icon it holds [bigIcon, imageUrl].
     */
    private void updateImageUrls(List<String> datas) {
        if (3 == adStyle || 17 == adStyle
                || isUnifiedAdPatternTwo()) {//三图/三图拟真
            imageUrls = datas;
        } else {
            imageUrls.add(imageUrl);
        }
    }

    public boolean isFavPositionFirst() {
        return favPosition == 0;
    }

    public void markShown() {
        this.showFlag = "1";
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void markClosed() {
        this.closeFlag = "1";
    }

    public void resetFlags() {
        this.showFlag = "0";
        this.closeFlag = "0";
    }

    public String getLogo() {
        return logo;
    }

    public String getCloseFlag() {
        return closeFlag;
    }

    public String getFallbackImageUrl() {
        return fallbackImageUrl;
    }

    public String getHostSpotSize() {
        return hostSpotSize;
    }

    public List<Object> getFakeRates() {
        return fakeRates;
    }

    public int getAdStyle() {
        Logger.debug("fanss", "adStyle == " + adStyle);
        return adStyle;
    }

    public int getScaleType() {
        return scaleType;
    }

    private boolean isValidate() {
        // All five conditions must hold; an empty aid alone makes the ad invalid even with a live
        // SDK object.
        return ad != null && adEntity != null && trackUrls != null
                && !TextUtils.isEmpty(aid) && trackUrls.isValid();
    }

    /**
     * 检验图片是否够
     */
    private boolean isPicCountValidate() {
        // Three-image styles need at least 3 URLs, others at least 1; a null list fails both
        // checks, which matters after updateImageUrls replaced it with null.
        if (3 == adStyle || 17 == adStyle) {//三图/三图拟真
            return imageUrls != null && imageUrls.size() >= 3;
        }
        return imageUrls != null && imageUrls.size() > 0;
    }

    /**
     * Many SDK types count as displayable by type alone with no content checks, as do server ads
     * with source "100", image and link. Every other ad must be a known type or an entity-backed
     * NativeObject and pass isValidate. Every false result also sends a render-failure report, so
     * repeated calls report repeatedly.
     */
    public boolean isDisplayable() {
        if (isTTRewardVideoAd()) {
            return true;
        }

        if (isTTFullScreenVideoAd()) {
            return true;
        }

        if (isTTExpressAdAlt()) {
            return true;
        }

        if (isUnifiedInterstitialAd()) {
            return true;
        }

        if (isRewardVideoAd()) {
            return true;
        }

        if (isNativeAd()) {
            return true;
        }

        if (isUnifiedAdPatternTwo()) {
            return true;
        }

        if (isNativeAdData()) {
            return true;
        }

        if (isKsNativeAd()) {
            return true;
        }

        if (isKsInterstitialAd()) {
            return true;
        }

        if (isExpressInterstitialAd()) {
            return true;
        }

        if (isGMNativeAd()) {
            return true;
        }

        if (isGMInterstitialFullAd()) {
            return true;
        }

        if (isNativeUnifiedADData()) {
            return true;
        }

        if (hasChelaileSource()) {
            return true;
        }

        Logger.debug("PanelHostPresenterImpl", "nativeResponse is baidu" + isBaiduNativeResponse() + "  isValueValid " + isValidate());
        if ((isKnownAdType() || isDisplayableAd()) && isValidate()) {
            if (isBaiduNativeResponse()) {
                Logger.debug("PanelHostPresenterImpl", "nativeResponse is baidu");
                NativeResponse nativeResponse = ((NativeResponse) ad);
                // App-download responses must carry publisher, version, privacy link and
                // permission link; a single empty field rejects the ad.
                if (nativeResponse.isNeedDownloadApp()) {
                    Logger.debug("PanelHostPresenterImpl", "nativeResponse is baidu  1111  ");
                    return !TextUtils.isEmpty(nativeResponse.getPublisher())
                            && !TextUtils.isEmpty(nativeResponse.getAppVersion())
                            && !TextUtils.isEmpty(nativeResponse.getAppPrivacyLink())
                            && !TextUtils.isEmpty(nativeResponse.getAppPermissionLink());
                } else {
                    Logger.debug("PanelHostPresenterImpl", "nativeResponse is baidu  2222  ");
                    return true;
                }
            } else {
                // 模板广告不校验图片
                if (isExpressAdOnly()) {
                    return true;
                }
                if (isPicCountValidate()) {
                    return true;
                }
            }
        }
        // 上报渲染失败
        AdFailureReporter.reportExhibitFailed(this);
        return false;
    }

    public OptionalParam buildReportParam() {
        String val;
        // The checks run in this order and the first failure names the reason; for example a
        // style-3 ad with two images and an empty aid reports "pic_count_is_not_valid". When every
        // check passes the reason is an empty string.
        if (ad == null) {
            val = "not_have_ad";
        } else if (!isPicCountValidate()) {
            val = "pic_count_is_not_valid";
        } else if (TextUtils.isEmpty(aid)) {
            val = "aid_is_empty";
        } else if (trackUrls == null || TextUtils.isEmpty(trackUrls.getShowUrl()) || TextUtils.isEmpty(trackUrls.getClickUrl())) {
            val = "buried_point_url_is_empty";
        } else {
            val = "";
        }

        return new OptionalParam()
                .put("pid", localAdType)
                .put("reason", val);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public Object getAdObject() {
        return ad;
    }

    public TrackUrls getTrackUrls() {
        return trackUrls;
    }

    /**
     * No Oppo SDK ad object is ever produced here (OppoSdkImpl loads nothing), so this is never
     * true.
     */
    public boolean isOppoNativeAd() {
        return false;
    }

    /** No JD ad SDK adaptor exists in the engine, so no JD ad is ever produced. */
    public boolean isJdAd() {
        return false;
    }

    public View getJdAdView() {
        return null;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    /**
     * Returns the single primary image URL, not the list.
     */
    public String getImageUrl2() {
        return imageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 图片加载完时回调
     */
    public void setDrawables(List<Drawable> drawables) {
        // A null list is ignored, so the previously loaded drawables stay in place.
        if (drawables == null) {
            return;
        }
        this.drawables = drawables;
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void markEndTime() {
        endTime = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        // Negative spans are reported as 0, e.g. when markStartTime ran but markEndTime has not
        // yet, or ran before it.
        long elapsedTime = endTime - startTime;
        return elapsedTime >= 0 ? elapsedTime : 0;
    }

    public int getState() {
        return state;
    }

    public String getAid() {
        return aid;
    }

    public SdkAdaptor getSdkAdaptor() {
        return sdkAdaptor;
    }

    public void setStateIdle() {
        state = 0;
    }

    public void setStateFailed() {
        state = -1;
    }

    public void setStateDismissed() {
        state = 6;
    }

    public void setStateLoading() {
        state = 2;
    }

    public void setStateLoaded() {
        state = 3;
    }

    public void setStateShowing() {
        state = 4;
    }

    public void setStateFinished() {
        state = 5;
    }

    public double getRefreshTime() {
        return refreshTime;
    }

    public double getMixRefreshAdInterval() {
        return mixRefreshAdInterval;
    }

    public double getMixRefreshFloatAdInterval() {
        return mixRefreshFloatAdInterval;
    }

    public boolean isTemplateAd() {
        // Same as isExpressAdOnly except that the NativeAd type also counts here.
        return isNativeExpressADView() || isTTNativeExpressAd() || (isBaiduNativeResponse() && adStyle == 105)
                || isNativeAd();
    }

    /**
     * Baidu responses count only with style 105; everything else matched here is an SDK template
     * type.
     */
    public boolean isExpressAdOnly() {
        return isNativeExpressADView() || isTTNativeExpressAd()
                || (isBaiduNativeResponse() && adStyle == 105);
    }

    public boolean isKnownAdType() {
        // Used by isDisplayable before the validity check; isLegacyAd is always false in this
        // class, so that term adds no matches.
        return isBaiduNativeResponse() || isTTFeedAd() || isNativeExpressADView()
                || isTTNativeExpressAd()
                || isNativeUnifiedADData()
                || isTTExpressAdAlt()
                || isUnifiedInterstitialAd()
                || isLegacyAd()
                || isNativeAdData()
                || isKsNativeAd()
                || isNativeAd()
                || isKsInterstitialAd()
                || isExpressInterstitialAd()
                || isTTFullScreenVideoAd()
                || isGMNativeAd()
                || isGMInterstitialFullAd();
    }


    public boolean isTTFeedAd() {
        return ad instanceof TTFeedAd;
    }

    public boolean isTTNativeExpressAd() {
        return ad instanceof TTNativeExpressAd;
    }

    public boolean isBaiduNativeResponse() {
        return ad instanceof NativeResponse;
    }

    public boolean isNativeExpressADView() {
        return ad instanceof NativeExpressADView;
    }

    public boolean isTTRewardVideoAd() {
        return ad instanceof TTRewardVideoAd;
    }

    public boolean isTTExpressAdAlt() {
        return ad instanceof TTNativeExpressAd;
    }

    public boolean isKsInterstitialAd() {
        return ad instanceof KsInterstitialAd;
    }

    public boolean isTTFullScreenVideoAd() {
        return ad instanceof TTFullScreenVideoAd;
    }

    public boolean isUnifiedInterstitialAd() {
        return ad instanceof UnifiedInterstitialAD;
    }

    public boolean isRewardVideoAd() {
        return ad instanceof RewardVideoAD;
    }

    public boolean isKsVideoNativeAd() {
        // Only material type 1 counts as a video for this SDK's native ads.
        return ad instanceof KsNativeAd && ((KsNativeAd) ad).getMaterialType() == 1;
    }

    public boolean isNativeAd() {
        return ad instanceof NativeAd;
    }

    public boolean isKsNativeAd() {
        return ad instanceof KsNativeAd;
    }

    public boolean isGMNativeAd() {
        return ad instanceof GMNativeAd;
    }

    public boolean isGMInterstitialFullAd() {
        return ad instanceof GMInterstitialFullAd;
    }

    public boolean isNativeUnifiedADData() {
        return ad instanceof NativeUnifiedADData;
    }

    public boolean isExpressInterstitialAd() {
        return ad instanceof ExpressInterstitialAd;
    }

    public boolean isUnifiedAdPatternTwo() {
        return ad instanceof NativeUnifiedADData && ((NativeUnifiedADData) ad).getAdPatternType() == 2;
    }

    public boolean isVideoAd() {
        // Feed ads count with image mode 5, GM native ads with 5 or 15, Baidu responses by VIDEO
        // material, and every NativeAd object counts as video without further checks.
        return isUnifiedAdPatternTwo()
                || (isTTFeedAd() && (((TTFeedAd) ad).getImageMode() == 5))
                || isBaiduNativeResponse() && ((NativeResponse) ad).getMaterialType() == NativeResponse.MaterialType.VIDEO
                || isKsVideoNativeAd()
                || isNativeAd()
                || (isGMNativeAd() &&
                (((GMNativeAd) ad).getAdImageMode()
                        == 5
                        || ((GMNativeAd) ad).getAdImageMode() == 15));
    }

    public boolean isNativeAdData() {
        return ad instanceof NativeAdData;
    }

    public boolean isDisplayableAd() {
        // True for server ads that pass hasChelaileSource, or for any NativeObject ad that has an
        // entity.
        if (hasChelaileSource()) {
            return true;
        }

        return !(!(ad instanceof NativeObject) || adEntity == null);
    }

    public boolean isAdSourceOne() {
        // Compares the entity's source with the string "1"; a null entity gives false.
        return adEntity != null && "1".equals(adEntity.getSource());
    }

    public boolean isInteractive() {
        return interactive;
    }

    public String getLocalAdType() {
        return localAdType;
    }

    public String getTraceId() {
        return traceId;
    }

    private boolean hasChelaileSource() {
        // Source "100" is set in this class only by the AdEntity constructor; the ad also needs an
        // image URL and either a link or a deep link.
        return adEntity != null && "100".equals(adEntity.getSource())
                && !TextUtils.isEmpty(imageUrl)
                && (!TextUtils.isEmpty(adEntity.getLink()) || !TextUtils.isEmpty(adEntity.getDeepLink()));
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public int getAdType() {
        return adType;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public String getCloseNegativeDoc() {
        return closeNegativeDoc;
    }

    public String getCloseDoc() {
        return closeDoc;
    }

    public String getCloseLink() {
        return closeLink;
    }

    public int getTopFloatAdDelayTime() {
        return topFloatAdDelayTime;
    }

    public int getTopFloatAdShowTime() {
        return topFloatAdShowTime;
    }

    public boolean canClose() {
        // closeType 0 always allows closing; other types allow it only while the stored close-VIP
        // check with closeVipShowInterval does not report expiry.
        if (closeType == 0) {
            return true;
        }
        return !AppPreferences.getInstance(ChelaileApplication.getInstance()).isAdCloseVipExpired(closeVipShowInterval);
    }

    public void resumeAd() {
        // Only NativeUnifiedADData and GMNativeAd receive the call; every other wrapped type is
        // left untouched.
        if (isNativeUnifiedADData() || isUnifiedAdPatternTwo()) {
            ((NativeUnifiedADData) ad).resume();
        }
        if (isGMNativeAd()) {
            ((GMNativeAd) ad).resume();
        }
    }

    public void destroyAd() {
        // The wrapper still holds the destroyed object afterwards, so type checks such as
        // isGMNativeAd keep answering true.
        if (isNativeUnifiedADData() || isUnifiedAdPatternTwo()) {
            ((NativeUnifiedADData) ad).destroy();
        }
        if (isGMNativeAd()) {
            ((GMNativeAd) ad).destroy();
        }
    }

    public int getInterstitialAutoCloseMs() {
        // Seconds to milliseconds, e.g. 5 becomes 5000; 0 yields 0 and hasInterstitialAutoClose is
        // then false.
        return interstitialAutoCloseTime * 1000;
    }

    public boolean hasInterstitialAutoClose() {
        return interstitialAutoCloseTime > 0;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public boolean isLegacyAd() {
        return false;
    }

    public boolean isShown() {
        return "1".equals(showFlag);
    }

    public boolean isClosed() {
        return "1".equals(closeFlag);
    }

    /** Marks the ad shown and reports its show to the ad's show address. */
    public void reportShow() {
        // The shown flag is set even when there are no tracking URLs and nothing is reported.
        markShown();
        if (trackUrls != null) {
            dev.calnotia.chelaile.kpi.report.KpiReporter.report(this, trackUrls.getShowUrl(), null);
        }
    }

    /** An SDK draws this ad itself (template ads), so the app draws nothing for it. */
    public boolean isSdkRendered() {
        return isExpressAdOnly();
    }

    /** An SDK ad counts its own exposure and clicks; only the app's own ads are counted by the app. */
    public boolean hasExternalExposure() {
        // True exactly when the script passed an adaptor under "__self"; wrappers built from an
        // AdEntity always give false.
        return getSdkAdaptor() != null;
    }

    public boolean hasExternalClick() {
        // Uses the same rule as hasExternalExposure, so both answers always agree.
        return getSdkAdaptor() != null;
    }

    /** The app's own (brand) ad, delivered by the ad server rather than an SDK. */
    public boolean isBrandAd() {
        // True for every AdEntity-built wrapper and for script ads without an adaptor; false only
        // when the script constructor returned or failed before the placeholder entity was
        // created.
        return getSdkAdaptor() == null && adEntity != null;
    }
}
