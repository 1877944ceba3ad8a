/*
 * Renders one interstitial ad card in the gray_3 layout, showing either a video slot or a still
 * image depending on what the AdWrapper reports. The constructor inflates the layout and caches
 * its child views, and bind does the rest in one pass. It shows and sizes a media view chosen by
 * SDK type, or a landscape or portrait picture, then fills the title, description and logo. It
 * also shows the close button now or on a timer, registers a view binder for GMNativeAd, and
 * finally shows app download details when a source supplies a version. The caller's click listener
 * is the close button's only handler.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.widget.roundedimageview.RoundedImageView;
import dev.calnotia.chelaile.core.R;

public class InterstitialAdGray3 extends FrameLayout {

    private ImageView close;
    private TextView desc;
    private ViewGroup picContainer;
    private ImageView pic;
    private TextView title;
    private ImageView adTipsImage;
    /**
     * Each of these four video slots is shown for one kind of ad and hidden for the others;
     * videoContainer instead hosts a view that the SDK object builds itself.
     */
    private XNativeView baiduMedia;
    private TTMediaView gmMedia;
    private MediaView gdtMedia;
    private ViewGroup videoContainer;
    private ViewGroup adTipsContainer;
    private RoundedImageView verticalPic;
    private ViewGroup downloadInfoContainer;
    private TextView appVersion;
    private TextView appPublisher;
    private TextView appPrivacy;
    private TextView appPermission;

    public InterstitialAdGray3(Context context) {
        this(context, null);
    }

    public InterstitialAdGray3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdGray3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated with this view as its root, and every lookup below depends on
        // this having run first.
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_gray_3, this);
        picContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_pic_container);
        pic = (ImageView) ViewUtils.findView(this, R.id.cll_pic_3);
        title = (TextView) ViewUtils.findView(this, R.id.cll_title_3);
        desc = (TextView) ViewUtils.findView(this, R.id.cll_desc_3);
        close = (ImageView) ViewUtils.findView(this, R.id.cll_close_3);
        adTipsImage = (ImageView) ViewUtils.findView(this, R.id.cll_ad_tips_image);
        baiduMedia = (XNativeView) ViewUtils.findView(this, R.id.cll_baidu_media);
        gmMedia = (TTMediaView) ViewUtils.findView(this, R.id.cll_gm_media);
        gdtMedia = (MediaView) ViewUtils.findView(this, R.id.cll_gdt_media_view_1);
        videoContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_video_container_1);
        adTipsContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_ad_tips_container);
        verticalPic = (RoundedImageView) ViewUtils.findView(this, R.id.cll_vertical_pic);
        downloadInfoContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_download_info_container);
        appVersion = (TextView) ViewUtils.findView(this, R.id.cll_app_version);
        appPublisher = (TextView) ViewUtils.findView(this, R.id.cll_app_publisher);
        appPrivacy = (TextView) ViewUtils.findView(this, R.id.cll_app_privacy);
        appPermission = (TextView) ViewUtils.findView(this, R.id.cll_app_permission);
    }

    /**
     * For non-video ads, resource must be a drawable with real intrinsic sizes because isLandscape
     * divides by them; for video ads it is not read. Each call sets the visibility only of the
     * views its branches touch.
     */
    public void bind(AdWrapper adWrapper, Drawable resource, OnClickListener clickListener) {

        if (adWrapper.isVideoAd()) {
            // The image container and both image views are hidden so that only the chosen media
            // slot takes space.
            picContainer.setVisibility(GONE);
            verticalPic.setVisibility(GONE);
            pic.setVisibility(GONE);

            if (adWrapper.isBaiduNativeResponse()) {
                gmMedia.setVisibility(GONE);
                baiduMedia.setVisibility(VISIBLE);
                gdtMedia.setVisibility(GONE);
                videoContainer.setVisibility(GONE);

                // Width is the screen width minus 56 dp, and height keeps a 9:16 portrait ratio.
                // On a 1080 px screen where dp2px(56) gives 168, width is 912 and height is
                // (int)(912 * 16 * 1.0 / 9) = 1621; the 1.0 keeps the math in double so truncation
                // happens only at the cast.
                baiduMedia.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                baiduMedia.getLayoutParams().height = (int) (baiduMedia.getLayoutParams().width * 16 * 1.0 / 9);
                // Only this branch attaches content here; the GM and gdtMedia slots are only sized
                // in this method, and GM content is described by the view binder set further down.
                baiduMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                baiduMedia.render();
            } else if (adWrapper.isGMNativeAd()) {
                gmMedia.setVisibility(VISIBLE);
                baiduMedia.setVisibility(GONE);
                gdtMedia.setVisibility(GONE);
                videoContainer.setVisibility(GONE);

                gmMedia.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                gmMedia.getLayoutParams().height = (int) (gmMedia.getLayoutParams().width * 16 * 1.0 / 9);
            } else if (adWrapper.isUnifiedAdPatternTwo()) {
                gmMedia.setVisibility(GONE);
                baiduMedia.setVisibility(GONE);
                gdtMedia.setVisibility(VISIBLE);
                videoContainer.setVisibility(GONE);

                gdtMedia.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                gdtMedia.getLayoutParams().height = (int) (gdtMedia.getLayoutParams().width * 16 * 1.0 / 9);
            } else if (adWrapper.isTTFeedAd()) {
                gmMedia.setVisibility(GONE);
                baiduMedia.setVisibility(GONE);
                gdtMedia.setVisibility(GONE);
                videoContainer.setVisibility(VISIBLE);

                videoContainer.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                videoContainer.getLayoutParams().height = (int) (videoContainer.getLayoutParams().width * 16 * 1.0 / 9);

                // getAdView's result is moved in only when it has no parent, since adding a view
                // that already has one throws IllegalStateException. removeAllViews first drops a
                // view left by an earlier bind.
                TTFeedAd ttFeedAd = (TTFeedAd) adWrapper.getAdObject();
                View adView = ttFeedAd.getAdView();
                if (adView != null && adView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
            } else if (adWrapper.isKsVideoNativeAd()) {
                gmMedia.setVisibility(GONE);
                baiduMedia.setVisibility(GONE);
                gdtMedia.setVisibility(GONE);
                videoContainer.setVisibility(VISIBLE);

                videoContainer.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                videoContainer.getLayoutParams().height = (int) (videoContainer.getLayoutParams().width * 16 * 1.0 / 9);
                // Video sound starts off, and autoplay on a data connection follows
                // isAutoPlayAlways.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                        .build();
                KsNativeAd ksNativeAd = (KsNativeAd) adWrapper.getAdObject();
                View adView = ksNativeAd.getVideoView(getContext(), config);
                if (adView != null && adView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
            }
        } else {
            picContainer.setVisibility(VISIBLE);
            baiduMedia.setVisibility(GONE);
            // The orientation comes from the drawable's own aspect ratio, not from the ad's
            // declared size.
            boolean isLandscape = isLandscape(resource);
            if (isLandscape) {
                pic.setVisibility(VISIBLE);
                verticalPic.setVisibility(GONE);

                pic.setImageDrawable(resource);
                pic.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                // A landscape picture uses 16:9, so a 912 px width gives (int)(912 * 9 / 16.0) =
                // 513 px of height.
                pic.getLayoutParams().height = (int) (pic.getLayoutParams().width * 9 * 1.0 / 16);
            } else {
                pic.setVisibility(GONE);
                verticalPic.setVisibility(VISIBLE);

                verticalPic.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                // A portrait picture uses the same 9:16 box as the video slots.
                verticalPic.getLayoutParams().height = (int) (verticalPic.getLayoutParams().width * 16 * 1.0 / 9);
                verticalPic.setImageDrawable(resource);
            }
        }

        title.setText(adWrapper.getTitle());
        desc.setText(adWrapper.getDesc());
        if (TextUtils.isEmpty(adWrapper.getLogo())) {
            adTipsImage.setVisibility(GONE);
        } else {
            adTipsImage.setVisibility(VISIBLE);
            // Glide is given the application context, so the load is not tied to the lifecycle of
            // the Activity hosting this view.
            Glide.with(getContext().getApplicationContext()).load(adWrapper.getLogo()).into(adTipsImage);
        }

        // A delay of zero or less shows the button at once. Otherwise the delay is read as seconds
        // and converted to milliseconds, for example 3 becomes 3000, and showClose then runs on
        // this view's UI thread.
        if (adWrapper.getCloseBtnDelayShowTime() <= 0) {
            close.setVisibility(VISIBLE);
        } else {
            postDelayed(() -> showClose(clickListener), adWrapper.getCloseBtnDelayShowTime() * 1000L);
        }
        // The listener is attached right away as well, so it is already in place before a delayed
        // reveal.
        close.setOnClickListener(clickListener);

        // The video variant binds the media view id and the image variant binds the main image id.
        // Both point at ids in the gray_3 layout.
        if (adWrapper.isGMNativeAd()) {
            GMViewBinder viewBinder;
            if (adWrapper.isVideoAd()) {
                viewBinder = new GMViewBinder.Builder(R.layout.cll_include_ad_interstitial_gray_3)
                        .titleId(R.id.cll_title_3)
                        .descriptionTextId(R.id.cll_desc_3)
                        .mediaViewIdId(R.id.cll_gm_media)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();
            } else {
                viewBinder = new GMViewBinder.Builder(R.layout.cll_include_ad_interstitial_gray_3)
                        .titleId(R.id.cll_title_3)
                        .descriptionTextId(R.id.cll_desc_3)
                        .mainImageId(R.id.cll_pic_3)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();
            }
            adWrapper.setViewBinder(viewBinder);
            // adTipsContainer is hidden for GM ads because the binder points the logo at the
            // separate GM tips container.
            adTipsContainer.setVisibility(GONE);
        }

        // These locals share names with the fields, so the fields are reached through this. below.
        // Sources are checked in turn, and a later match overwrites values from an earlier one.
        String appVersion = null;
        String appPublisher = null;
        String appPrivacy = null;
        String appPermission = null;
        if (adWrapper.isBaiduNativeResponse()) {
            NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
            // Values from a NativeResponse are read only when it reports that an app download is
            // needed.
            if (nativeResponse.isNeedDownloadApp()) {
                appVersion = nativeResponse.getAppVersion();
                appPublisher = nativeResponse.getPublisher();
                appPrivacy = nativeResponse.getAppPrivacyLink();
                appPermission = nativeResponse.getAppPermissionLink();
            }
        }
        if (adWrapper.isNativeUnifiedADData()) {
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) adWrapper.getAdObject();
            NativeUnifiedADAppMiitInfo appMiitInfo = nativeUnifiedADData.getAppMiitInfo();
            if (appMiitInfo != null) {
                appVersion = appMiitInfo.getVersionName();
                appPublisher = appMiitInfo.getAuthorName();
                appPrivacy = appMiitInfo.getPrivacyAgreement();
                appPermission = appMiitInfo.getPermissionsUrl();
            }
        }
        if (adWrapper.isGMNativeAd()) {
            GMNativeAd gmNativeAd = (GMNativeAd) adWrapper.getAdObject();
            if (gmNativeAd.getNativeAdAppInfo() != null) {
                TTNativeAdAppInfo nativeAdAppInfo = gmNativeAd.getNativeAdAppInfo();
                appVersion = nativeAdAppInfo.getVersionName();
                appPublisher = nativeAdAppInfo.getAuthorName();
                appPrivacy = nativeAdAppInfo.getPrivacyAgreement();
                appPermission = nativeAdAppInfo.getPermissionsUrl();
            }
        }
        // Only a non-empty version turns the download row on; publisher and links are shown as
        // they are, even when empty or null.
        if (!TextUtils.isEmpty(appVersion)) {
            downloadInfoContainer.setVisibility(VISIBLE);
            this.appVersion.setText(appVersion);
            this.appPublisher.setText(appPublisher);

            // setFlags replaces the whole paint flag set rather than adding the underline to it.
            this.appPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The value is copied into a local that is never reassigned because the anonymous
            // listener can capture only effectively final variables, and appPrivacy is reassigned
            // above.
            String finalAppPrivacy = appPrivacy;
            this.appPrivacy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdNavigator.open(getContext(), finalAppPrivacy);
                }
            });

            this.appPermission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            String finalAppPermission = appPermission;
            this.appPermission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdNavigator.open(getContext(), finalAppPermission);
                }
            });
        }
    }

    /**
     * Runs from the delayed post in bind; it sets the same listener again and then reveals the
     * button.
     */
    private void showClose(final OnClickListener clickListener) {
        close.setOnClickListener(clickListener);
        close.setVisibility(VISIBLE);
    }

    /**
     * Returns true when width is at least height, so a square 800 x 800 image gives a ratio of 1.0
     * and counts as landscape. A null context returns false, which sends bind down the portrait
     * path.
     */
    private boolean isLandscape(Drawable resource) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        double ratio = resource.getIntrinsicWidth() * 1.0 / resource.getIntrinsicHeight();
        return ratio >= 1.0;
    }
}
