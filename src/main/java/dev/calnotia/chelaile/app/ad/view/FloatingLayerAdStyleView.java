/*
 * Shows one ad at a time inside a single inflated layout that holds several presentation variants,
 * chosen by the numeric style in an AdStyleModel. setAdStyle picks the variant and hides the other
 * direct children through setAdViewVisibility. It then fills titles, descriptions and pictures,
 * and for video ads it reveals the media view that matches the ad object's SDK type. Close
 * controls and download links are measured after layout in posted runnables, and their screen
 * bounds are kept in the shared rect, point, privacyRect and permissionRect fields for callers to
 * read. getRect does nothing until setAdStyle has stored a model.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.widget.roundedimageview.RoundedImageView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.support.log.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * Most child views are resolved once in initView. The bottom-left small-picture group and the
 * full-picture group are looked up only on their first bind, so those fields stay null until style
 * 13, 202 or 107 has been bound. getRect and bindCloseImageWithContainer guard against that null.
 */
public class FloatingLayerAdStyleView extends FrameLayout {

    //banner
    private FrameLayout adBannerLayout;
    private ImageView bannerImage;
    private ImageView bannerClose;

    //单张图片
    private LinearLayout singlePictureLayout;
    private TextView singlePictureDesc;
    private TextView singlePictureIcon;
    private TextView singlePictureTitle;
    /**
     * Static picture for the single-picture style. bindSinglePicture gives it the same box as the
     * five media views below, so switching between image and video keeps the same footprint.
     */
    private RoundedImageView singlePicture;
    /**
     * Emptied and hidden on every single-picture bind and by clearContainer; nothing in this class
     * adds children to it.
     */
    private ViewGroup singlePictureParent;
    private ImageView singlePictureClose;
    private ImageView singleAdLogo;
    /**
     * Per-SDK video surfaces for the single-picture style; in the video path bindSinglePicture
     * makes the one matching the AdWrapper type visible and hides the others.
     */
    private com.qq.e.ads.nativ.MediaView singleGdtMediaView;
    private com.huawei.hms.ads.nativead.MediaView singleHuaweiMediaView;
    /**
     * Host for views the SDK hands back (the TTFeedAd ad view or the KsNativeAd video view), which
     * are added here as children at bind time.
     */
    private ViewGroup singleVideoContainer;
    private XNativeView singleBaiduMedia;
    private TTMediaView singleGmMedia;
    /**
     * Hidden for GM ads, whose logo goes into the container named in the GMViewBinder instead.
     */
    private ViewGroup singleAdLogoContainer;

    //单张大图片
    private LinearLayout bigSinglePictureLayout;
    private TextView bigSinglePictureDesc;
    private TextView bigSinglePictureIcon;
    private TextView bigSinglePictureTitle;
    private ImageView bigSinglePicture;
    private ImageView bigSinglePictureClose;

    //三图
    private LinearLayout threePictureLayout;
    private TextView threePictureTitle;
    private LinearLayout threePictureContainer;
    private ImageView threePicture0;
    private ImageView threePicture1;
    private ImageView threePicture2;
    private ImageView threePictureClose;

    //信息流三图
    private LinearLayout feedThreePictureLayout;
    private TextView feedThreePictureTitle;
    private TextView feedThreePictureDesc;
    private LinearLayout feedThreePictureContainer;
    private ImageView feedThreePicture0;
    private ImageView feedThreePicture1;
    private ImageView feedThreePicture2;
    private ImageView feedThreePictureClose;

    //熄屏大图
    private ViewGroup screenOffBigPicContainer;
    private RoundedImageView screenAdImage;
    private TextView screenAdTitle;
    private TextView screenAdDesc;

    //小图标样式
    private ViewGroup smallIconContainer;
    private RoundedImageView smallIconPicture;
    private TextView smallIconTitle;

    private TextView smallIconDesc;
    private TextView smallIconTip;
    /**
     * For the small-icon style the close bounds are measured on this container, not on the close
     * image; see bindCloseImageWithContainer.
     */
    private ViewGroup smallIconCloseContainer;
    private ImageView smallIconClose;
    private ImageView smallIconAdLogo;

    //左下角小图
    private LinearLayout lineBottomLeftSmallLayout;
    /**
     * These bottom-left fields stay null until the first bindLineBottomLeftSmallPicture call looks
     * them up.
     */
    private TextView lineBottomLeftSmallDesc;
    private TextView lineBottomLeftSmallTitle;
    private TextView lineBottomLeftSmallIcon;
    private GifImageView lineBottomLeftSmallPicture;
    private MediaView lineBottomLeftGdtMediaView;
    private com.huawei.hms.ads.nativead.MediaView lineBottomLeftHuaweiMediaView;
    private ViewGroup lineBottomLeftVideoContainer;
    private XNativeView lineBottomLeftBaiduMedia;
    /**
     * Found by the same id as lineBottomLeftSmallIcon, so both fields refer to one TextView: its
     * visibility follows isHide and its text follows the ad label.
     */
    private TextView lineBottomLeftSmallIconLabel;
    private ViewGroup lineBottomLeftSmallParent;
    private ImageView lineLeftSmallClose;
    private ImageView lineBottomLeftAdLogo;

    //全图
    private ViewGroup allPicContainer;
    /**
     * This and the other full-picture fields stay null until the first bindAllPicture call looks
     * them up and sizes them.
     */
    private ViewGroup allPicSelfViewContainer;
    private ViewGroup strokeContainer;
    private RoundedImageView allPicPicture;
    private com.huawei.hms.ads.nativead.MediaView allPicHuaweiMediaView;
    private com.qq.e.ads.nativ.MediaView allPicGdtMediaView;
    private XNativeView allPicBaiduMediaView;
    private TTMediaView allPicGmMediaView;
    private ViewGroup allPicVideoContainer;
    private ViewGroup allPicCloseContainer;
    private ImageView allPicClose;
    private ImageView allPicAdLogo;
    private ViewGroup contentContainer;
    private ViewGroup bottomTipContainer;
    private View topMasking;
    private View bottomMasking;
    private TextView allPicTip;
    /**
     * Shown only when one of the three download-app checks in bindAllPicture matches. Otherwise it
     * is INVISIBLE, so it still takes its layout space.
     */
    private ViewGroup downloadInfoContainer;
    private TextView appVersion;
    private TextView appPublisher;
    private TextView appPrivacy;
    private TextView appPermission;
    /**
     * Screen bounds of the permission and privacy labels. They are emptied on each bindAllPicture,
     * then refilled either by posted runnables or on demand by the getters.
     */
    private Rect permissionRect = new Rect();
    private Rect privacyRect = new Rect();

    /**
     * Not a position: bindCloseImage and bindCloseImageWithContainer store the close control's
     * measured width in x and its height in y, or zeros when there is no close image URL.
     */
    private Point point = new Point();
    /**
     * On-screen bounds of the current close control. It is shared by every style and overwritten
     * by whichever close bind measures last.
     */
    private Rect rect = new Rect();

    /**
     * Last model given to setAdStyle; getRect uses its style to re-bind the close control and
     * returns early while it is null.
     */
    private AdStyleModel adData;

    /**
     * Code-only constructor; it delegates with no attributes, so all three constructors end in
     * initView.
     */
    public FloatingLayerAdStyleView(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by layout inflation; delegates with default style attribute 0.
     */
    public FloatingLayerAdStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the shared layout before any field is touched; every bind method relies on initView
     * having run.
     */
    public FloatingLayerAdStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates all variants into this FrameLayout, fills the eagerly resolved fields, and hides
     * each variant and its close button, so nothing shows until setAdStyle picks one. The
     * setVisibility calls dereference the lookups directly, so each of these ids must exist in the
     * inflated layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_floating_layer_ad_style_view, this);
        setBackgroundColor(Color.WHITE);
        adBannerLayout = ViewUtils.findView(this, R.id.cll_ad_floating_layer_banner);
        bannerImage = ViewUtils.findView(this, R.id.cll_floating_layer_banner);
        bannerClose = ViewUtils.findView(this, R.id.cll_floating_layer_banner_close);
        // Close buttons start GONE. They become visible only when their close image loads or, for
        // the container styles, when a close URL is present.
        bannerClose.setVisibility(GONE);
        adBannerLayout.setVisibility(GONE);

        singlePictureLayout = ViewUtils.findView(this, R.id.cll_ad_floating_layer_single_picture);
        singlePictureDesc = ViewUtils.findView(this, R.id.cll_single_picture_desc);
        singlePictureIcon = ViewUtils.findView(this, R.id.cll_single_picture_icon);
        singlePictureTitle = ViewUtils.findView(this, R.id.cll_single_picture_title);

        //原生广告
        singlePicture = ViewUtils.findView(this, R.id.cll_single_picture);
        singlePictureParent = ViewUtils.findView(this, R.id.cll_single_picture_parent);
        singlePictureClose = ViewUtils.findView(this, R.id.cll_single_picture_close);
        singleAdLogo = ViewUtils.findView(this, R.id.cll_single_ad_logo);
        singleGdtMediaView = ViewUtils.findView(this, R.id.cll_card_single_gdt_media_view);
        singleHuaweiMediaView = ViewUtils.findView(this, R.id.cll_card_single_huawei_media_view);
        singleVideoContainer = ViewUtils.findView(this, R.id.cll_card_single_video_container);
        singleBaiduMedia = ViewUtils.findView(this, R.id.cll_card_single_baidu_media);
        singleGmMedia = ViewUtils.findView(this, R.id.cll_card_single_gm_media);
        singleAdLogoContainer = ViewUtils.findView(this, R.id.cll_single_ad_logo_container);

        singlePictureClose.setVisibility(GONE);
        singlePictureLayout.setVisibility(GONE);

        bigSinglePictureLayout = ViewUtils.findView(this, R.id.cll_ad_floating_layer_big_single_picture);
        bigSinglePictureDesc = ViewUtils.findView(this, R.id.cll_big_single_picture_desc);
        bigSinglePictureIcon = ViewUtils.findView(this, R.id.cll_big_single_picture_icon);
        bigSinglePictureTitle = ViewUtils.findView(this, R.id.cll_big_single_picture_title);
        bigSinglePicture = ViewUtils.findView(this, R.id.cll_big_single_picture);
        bigSinglePictureClose = ViewUtils.findView(this, R.id.cll_floating_layer_big_single_picture_close);

        bigSinglePictureClose.setVisibility(GONE);
        bigSinglePictureLayout.setVisibility(GONE);

        threePictureLayout = ViewUtils.findView(this, R.id.cll_ad_floating_layer_three_picture);
        threePictureTitle = ViewUtils.findView(this, R.id.cll_three_picture_title);
        threePictureContainer = ViewUtils.findView(this, R.id.cll_three_picture_container);
        threePicture0 = ViewUtils.findView(this, R.id.cll_three_picture_0);
        threePicture1 = ViewUtils.findView(this, R.id.cll_three_picture_1);
        threePicture2 = ViewUtils.findView(this, R.id.cll_three_picture_2);
        threePictureClose = ViewUtils.findView(this, R.id.cll_floating_layer_three_picture_close);

        threePictureClose.setVisibility(GONE);
        threePictureLayout.setVisibility(GONE);

        feedThreePictureLayout = ViewUtils.findView(this, R.id.cll_ad_floating_layer_feed_three_picture);
        feedThreePictureTitle = ViewUtils.findView(this, R.id.cll_feed_three_picture_title);
        feedThreePictureDesc = ViewUtils.findView(this, R.id.cll_feed_three_picture_desc);
        feedThreePictureContainer = ViewUtils.findView(this, R.id.cll_feed_three_picture_container);
        feedThreePicture0 = ViewUtils.findView(this, R.id.cll_feed_three_picture_0);
        feedThreePicture1 = ViewUtils.findView(this, R.id.cll_feed_three_picture_1);
        feedThreePicture2 = ViewUtils.findView(this, R.id.cll_feed_three_picture_2);
        feedThreePictureClose = ViewUtils.findView(this, R.id.cll_feed_three_picture_close);

        feedThreePictureClose.setVisibility(GONE);
        feedThreePictureLayout.setVisibility(GONE);

        // Unlike the other groups, the screen-off container is looked up but its visibility is
        // left as inflated.
        screenOffBigPicContainer = ViewUtils.findView(this, R.id.cll_screen_off_ad_big_pic);
        screenAdImage = ViewUtils.findView(this, R.id.cll_screen_ad_image);
        screenAdTitle = ViewUtils.findView(this, R.id.cll_screen_ad_title);
        screenAdDesc = ViewUtils.findView(this, R.id.cll_screen_ad_desc);

        smallIconContainer = ViewUtils.findView(this, R.id.cll_small_icon_container_2);
        smallIconTitle = ViewUtils.findView(this, R.id.cll_small_icon_title_2);
        smallIconTip = ViewUtils.findView(this, R.id.cll_small_icon_tip_2);
        smallIconPicture = ViewUtils.findView(this, R.id.cll_small_icon_picture_2);
        smallIconDesc = ViewUtils.findView(this, R.id.cll_small_icon_desc_2);
        smallIconCloseContainer = ViewUtils.findView(this, R.id.cll_small_icon_close_container_2);
        smallIconClose = ViewUtils.findView(this, R.id.cll_small_icon_close_2);
        smallIconAdLogo = ViewUtils.findView(this, R.id.cll_small_icon_ad_logo);

        smallIconClose.setVisibility(GONE);
        smallIconContainer.setVisibility(GONE);

    }

    /**
     * Public entry for the banner style (4): only the banner group is left visible, and a null
     * drawable clears the image.
     */
    public void setBanner(Drawable drawable) {
        setAdViewVisibility(adBannerLayout);

        bannerImage.setImageDrawable(drawable);
    }

    /**
     * Binds styles 2 and 201. The picture box is half the screen width, with a height taken from
     * the wrapper's scale type. For example, a 1080 px screen with scale type 1 gives 540 x 303
     * (540/16*9 = 303.75, truncated). The same box goes to the row and every media view so the
     * image and video variants line up. On the non-video path drawables[0] is read without a
     * check; setAdStyle reaches this method only when the array is non-empty or the ad is video.
     */
    private void bindSinglePicture(AdStyleModel adStyleModel, String adTitle, String adDesc, Drawable[] drawables, int sizeType, String logoPath) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        setAdViewVisibility(singlePictureLayout);
        singlePictureTitle.setText(adTitle);
        singlePictureDesc.setText(adDesc);
        int width = DimenUtils.getScreenWidth(getContext()) / 2;
        int height = computeAspectHeight(width, adWrapper.getScaleType());
        // LayoutParams here resolves to FrameLayout.LayoutParams, so the cast succeeds only while
        // singlePicture sits directly inside a FrameLayout in the layout file.
        LayoutParams layoutParams = (LayoutParams) singlePicture.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        singlePicture.setLayoutParams(layoutParams);

        // The row is pinned to the picture height, 303 px in the example above, whatever its text
        // would otherwise need.
        ViewGroup.LayoutParams layoutParams1 = singlePictureLayout.getLayoutParams();
        layoutParams1.height = height;
        singlePictureLayout.setLayoutParams(layoutParams1);

        // These params are edited in place with no setLayoutParams call of their own; the new
        // sizes are read when the views are next measured.
        final ViewGroup.LayoutParams pictureLayoutParams = singleGdtMediaView.getLayoutParams();
        pictureLayoutParams.width = width;
        pictureLayoutParams.height = height;

        final ViewGroup.LayoutParams videoLayoutParams = singleVideoContainer.getLayoutParams();
        videoLayoutParams.width = width;
        videoLayoutParams.height = height;

        final ViewGroup.LayoutParams baiduLayoutParams = singleBaiduMedia.getLayoutParams();
        baiduLayoutParams.width = width;
        baiduLayoutParams.height = height;

        final ViewGroup.LayoutParams huaweiLayoutParams = singleHuaweiMediaView.getLayoutParams();
        huaweiLayoutParams.width = width;
        huaweiLayoutParams.height = height;

        final ViewGroup.LayoutParams gmLayoutParams = singleGmMedia.getLayoutParams();
        gmLayoutParams.width = width;
        gmLayoutParams.height = height;

        // Video path: each SDK type shows its own surface and hides the other five. A
        // NativeUnifiedADData ad whose pattern type is not 2 changes no visibility, so the views
        // keep whatever state the previous bind left.
        if (adWrapper.isVideoAd()) {
            if (adWrapper.isNativeUnifiedADData()) {
                final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adWrapper.getAdObject();
                if (unifiedADData.getAdPatternType() == 2) {
                    singlePicture.setVisibility(GONE);
                    singleGdtMediaView.setVisibility(View.VISIBLE);
                    singleVideoContainer.setVisibility(GONE);
                    singleBaiduMedia.setVisibility(GONE);
                    singleHuaweiMediaView.setVisibility(GONE);
                    singleGmMedia.setVisibility(GONE);
                }
            } else if (adWrapper.isTTFeedAd()) {
                singlePicture.setVisibility(GONE);
                singleGdtMediaView.setVisibility(GONE);
                singleVideoContainer.setVisibility(View.VISIBLE);
                singleBaiduMedia.setVisibility(GONE);
                singleHuaweiMediaView.setVisibility(GONE);
                singleGmMedia.setVisibility(GONE);
                final TTFeedAd ttFeedAd = (TTFeedAd) adWrapper.getAdObject();
                final View adView = ttFeedAd.getAdView();
                // An SDK view that already has a parent is left where it is, because addView
                // throws IllegalStateException for a child that has a parent. removeAllViews first
                // drops any view attached by an earlier bind.
                if (adView != null && adView.getParent() == null) {
                    singleVideoContainer.removeAllViews();
                    singleVideoContainer.addView(adView);
                }
            } else if (adWrapper.isKsNativeAd()) {
                singlePicture.setVisibility(GONE);
                singleGdtMediaView.setVisibility(GONE);
                singleVideoContainer.setVisibility(View.VISIBLE);
                singleBaiduMedia.setVisibility(GONE);
                singleHuaweiMediaView.setVisibility(GONE);
                singleGmMedia.setVisibility(GONE);
                // The video view is built with sound off and with its data-flow auto-start flag
                // taken from the wrapper's isAutoPlayAlways.
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                        .build();
                final KsNativeAd ksNativeAd = (KsNativeAd) adWrapper.getAdObject();
                final View videoView = ksNativeAd.getVideoView(getContext(), videoPlayConfig);
                if (videoView != null && videoView.getParent() == null) {
                    singleVideoContainer.removeAllViews();
                    singleVideoContainer.addView(videoView);
                }
            } else if (adWrapper.isBaiduNativeResponse()) {
                singlePicture.setVisibility(GONE);
                singleGdtMediaView.setVisibility(GONE);
                singleVideoContainer.setVisibility(GONE);
                singleBaiduMedia.setVisibility(View.VISIBLE);
                singleHuaweiMediaView.setVisibility(GONE);
                singleGmMedia.setVisibility(GONE);
                NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
                // The NativeResponse is handed to the XNativeView before render(), so rendering
                // uses this ad.
                singleBaiduMedia.setNativeItem(nativeResponse);
                singleBaiduMedia.render();
            } else if (adWrapper.isNativeAd()) {
                singlePicture.setVisibility(GONE);
                singleGdtMediaView.setVisibility(GONE);
                singleVideoContainer.setVisibility(GONE);
                singleBaiduMedia.setVisibility(GONE);
                singleHuaweiMediaView.setVisibility(View.VISIBLE);
                singleGmMedia.setVisibility(GONE);
                // The media view is registered with the model's NativeAd first, then given the
                // media content of the wrapper's NativeAd object.
                adStyleModel.getNativeAd().setMediaView(singleHuaweiMediaView);
                singleHuaweiMediaView.setMediaContent(((NativeAd) (adWrapper.getAdObject())).getMediaContent());
            } else if (adWrapper.isGMNativeAd()) {
                singlePicture.setVisibility(GONE);
                singleGdtMediaView.setVisibility(GONE);
                singleVideoContainer.setVisibility(GONE);
                singleBaiduMedia.setVisibility(GONE);
                singleHuaweiMediaView.setVisibility(GONE);
                singleGmMedia.setVisibility(View.VISIBLE);
            }
        } else {
            // Static path: only singlePicture is visible, and it shows the first drawable; any
            // further drawables are ignored.
            singlePicture.setVisibility(View.VISIBLE);
            singleGdtMediaView.setVisibility(GONE);
            singleVideoContainer.setVisibility(GONE);
            singleBaiduMedia.setVisibility(GONE);
            singleHuaweiMediaView.setVisibility(GONE);
            singleGmMedia.setVisibility(GONE);
            singlePicture.setImageDrawable(drawables[0]);
        }
        // Any views placed into singlePictureParent from outside are dropped on every bind.
        singlePictureParent.removeAllViews();
        singlePictureParent.setVisibility(GONE);
        // An empty logo path hides the logo. Otherwise Glide loads it with the application
        // context, which ties the request to the application lifecycle rather than this view's
        // Activity.
        if (TextUtils.isEmpty(logoPath)) {
            singleAdLogo.setVisibility(GONE);
        } else {
            singleAdLogo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logoPath).into(singleAdLogo);
        }

        // GM ads hide the app's own logo container and get a GMViewBinder that maps ids in the
        // floating-layer ad view layout. The video binder maps the title, description, media view
        // and logo container. The static binder also maps the main picture.
        if (adWrapper.isGMNativeAd()) {
            singleAdLogoContainer.setVisibility(GONE);
            adWrapper.setViewBinder(adWrapper.isVideoAd() ?
                    new GMViewBinder.Builder(R.layout.cll_inflate_floating_layer_ad_view)
                            .titleId(R.id.cll_single_picture_title)
                            .descriptionTextId(R.id.cll_single_picture_desc)
                            .mediaViewIdId(R.id.cll_card_single_gm_media)
                            .logoLayoutId(R.id.cll_single_gm_ad_logo_container)
                            .build()
                    : new GMViewBinder.Builder(R.layout.cll_inflate_floating_layer_ad_view)
                            .titleId(R.id.cll_single_picture_title)
                            .descriptionTextId(R.id.cll_single_picture_desc)
                            .mainImageId(R.id.cll_single_picture)
                            .mediaViewIdId(R.id.cll_card_single_gm_media)
                            .logoLayoutId(R.id.cll_single_gm_ad_logo_container)
                            .build());
        }
    }

    /**
     * Style 1: fills the big single-picture group; a null drawable leaves the picture empty.
     */
    private void bindBigSinglePicture(String adTitle, String adDesc, Drawable drawable) {
        setAdViewVisibility(bigSinglePictureLayout);
        bigSinglePictureTitle.setText(adTitle);
        bigSinglePictureDesc.setText(adDesc);
        bigSinglePicture.setImageDrawable(drawable);
    }

    /**
     * Style 3. A null or empty array returns before any visibility change, so the previously shown
     * variant stays on screen. Missing second and third drawables clear those slots: a one-element
     * array fills threePicture0 and sets the other two to null.
     */
    private void bindThreePicture(String adTitle, String adDesc, Drawable[] drawables) {
        if (drawables == null || drawables.length <= 0) {
            return;
        }
        setAdViewVisibility(threePictureLayout);
        threePictureTitle.setText(adTitle);
        threePicture0.setImageDrawable(drawables[0]);
        threePicture1.setImageDrawable(drawables.length > 1 ? drawables[1] : null);
        threePicture2.setImageDrawable(drawables.length > 2 ? drawables[2] : null);
    }

    /**
     * Style 17. It follows the same rules as bindThreePicture and also sets the description text.
     */
    private void bindFeedThreePicture(String adTitle, String adDesc, Drawable[] drawables) {
        if (drawables == null || drawables.length <= 0) {
            return;
        }
        setAdViewVisibility(feedThreePictureLayout);
        feedThreePictureTitle.setText(adTitle);
        feedThreePictureDesc.setText(adDesc);
        feedThreePicture0.setImageDrawable(drawables[0]);
        feedThreePicture1.setImageDrawable(drawables.length > 1 ? drawables[1] : null);
        feedThreePicture2.setImageDrawable(drawables.length > 2 ? drawables[2] : null);
    }

    /**
     * Style 18, also public. It makes its container visible without hiding the other variants. The
     * first drawable is converted to a bitmap and scaled to a height of 165 dp with upscaling on.
     * With no drawables the bitmap stays null and the image is cleared.
     */
    public void bindScreenOffAd(String adTitle, String adDesc, Drawable[] drawables) {
        screenOffBigPicContainer.setVisibility(View.VISIBLE);
        Bitmap bitmap = drawables != null && drawables.length > 0 ? BitmapUtils.drawableToBitmap(drawables[0]) : null;
        bitmap = scaleBitmap(bitmap, DimenUtils.dp2px(getContext(), 165), true);
        screenAdImage.setImageBitmap(bitmap);
        screenAdTitle.setText(adTitle);
        screenAdDesc.setText(adDesc);
    }

    /**
     * Style 26. A null or empty drawables array clears the icon. The tip is replaced only by
     * non-empty text, so an empty value keeps the previous tip. setAdStyle always passes the ad
     * label or its fallback, so that path never sends an empty tip.
     */
    private void bindSmallIcon(String adTitle, String adDesc, String adTip, Drawable[] drawables, String logoPath) {
        setAdViewVisibility(smallIconContainer);
        smallIconDesc.setText(adDesc);
        smallIconTitle.setText(adTitle);
        smallIconTitle.getPaint().setFakeBoldText(true);
        smallIconPicture.setImageDrawable(drawables != null && drawables.length > 0 ? drawables[0] : null);
        if (!TextUtils.isEmpty(adTip)) {
            smallIconTip.setText(adTip);
        }
        if (TextUtils.isEmpty(logoPath)) {
            smallIconAdLogo.setVisibility(GONE);
        } else {
            smallIconAdLogo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logoPath).into(smallIconAdLogo);
        }
    }

    /**
     * Styles 13 and 202. The group's views are looked up on the first call, and its close button
     * and layout are hidden then; later calls reuse them. Sizing follows bindSinglePicture: half
     * the screen width, with the height from the scale type, applied to the picture, the row and
     * four media views.
     */
    private void bindLineBottomLeftSmallPicture(AdStyleModel adStyleModel, String adTitle, String adDesc, Drawable[] drawables, boolean isHide, String desc, String adLogoText, int sizeType, String logoPath) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        if (lineBottomLeftSmallLayout == null) {
            lineBottomLeftSmallLayout = ViewUtils.findView(this, R.id.cll_ad_line_bottom_left_small_picture);
            lineBottomLeftSmallDesc = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_desc);
            lineBottomLeftSmallTitle = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_title);
            lineBottomLeftSmallIcon = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_icon);
            lineBottomLeftSmallPicture = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture);
            lineBottomLeftSmallParent = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_parent);

            lineBottomLeftSmallIconLabel = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_icon);
            lineLeftSmallClose = ViewUtils.findView(this, R.id.cll_line_left_small_ad_close);
            lineBottomLeftAdLogo = ViewUtils.findView(this, R.id.cll_line_bottom_left_ad_logo);
            lineBottomLeftGdtMediaView = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_gdt_media_view);
            lineBottomLeftHuaweiMediaView = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_huawei_media_view);
            lineBottomLeftVideoContainer = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_video_container);
            lineBottomLeftBaiduMedia = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_baidu_media);

            lineLeftSmallClose.setVisibility(GONE);
            lineBottomLeftSmallLayout.setVisibility(GONE);
        }
        setAdViewVisibility(lineBottomLeftSmallLayout);

        int width = DimenUtils.getScreenWidth(getContext()) / 2;
        int height = computeAspectHeight(width, adWrapper.getScaleType());
        // Same cast rule as the single-picture style: lineBottomLeftSmallPicture must sit directly
        // inside a FrameLayout.
        LayoutParams layoutParams = (LayoutParams) lineBottomLeftSmallPicture.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        lineBottomLeftSmallPicture.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = lineBottomLeftSmallLayout.getLayoutParams();
        layoutParams1.height = height;
        lineBottomLeftSmallLayout.setLayoutParams(layoutParams1);

        final ViewGroup.LayoutParams pictureLayoutParams = lineBottomLeftGdtMediaView.getLayoutParams();
        pictureLayoutParams.width = width;
        pictureLayoutParams.height = height;

        final ViewGroup.LayoutParams videoLayoutParams = lineBottomLeftVideoContainer.getLayoutParams();
        videoLayoutParams.width = width;
        videoLayoutParams.height = height;

        final ViewGroup.LayoutParams baiduLayoutParams = lineBottomLeftBaiduMedia.getLayoutParams();
        baiduLayoutParams.width = width;
        baiduLayoutParams.height = height;

        final ViewGroup.LayoutParams huaweiLayoutParams = lineBottomLeftHuaweiMediaView.getLayoutParams();
        huaweiLayoutParams.width = width;
        huaweiLayoutParams.height = height;

        // The video path mirrors bindSinglePicture with four SDK surfaces. A NativeUnifiedADData
        // ad whose pattern type is not 2 leaves every visibility as it was.
        if (adWrapper.isVideoAd()) {
            if (adWrapper.isNativeUnifiedADData()) {
                final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adWrapper.getAdObject();
                if (unifiedADData.getAdPatternType() == 2) {
                    lineBottomLeftSmallPicture.setVisibility(GONE);
                    lineBottomLeftGdtMediaView.setVisibility(View.VISIBLE);
                    lineBottomLeftVideoContainer.setVisibility(GONE);
                    lineBottomLeftBaiduMedia.setVisibility(GONE);
                    lineBottomLeftHuaweiMediaView.setVisibility(GONE);
                }
            } else if (adWrapper.isTTFeedAd()) {
                lineBottomLeftSmallPicture.setVisibility(GONE);
                lineBottomLeftGdtMediaView.setVisibility(GONE);
                lineBottomLeftVideoContainer.setVisibility(View.VISIBLE);
                lineBottomLeftBaiduMedia.setVisibility(GONE);
                lineBottomLeftHuaweiMediaView.setVisibility(GONE);
                final TTFeedAd ttFeedAd = (TTFeedAd) adWrapper.getAdObject();
                final View adView = ttFeedAd.getAdView();
                if (adView != null && adView.getParent() == null) {
                    lineBottomLeftVideoContainer.removeAllViews();
                    lineBottomLeftVideoContainer.addView(adView);
                }
            } else if (adWrapper.isKsNativeAd()) {
                lineBottomLeftSmallPicture.setVisibility(GONE);
                lineBottomLeftGdtMediaView.setVisibility(GONE);
                lineBottomLeftVideoContainer.setVisibility(View.VISIBLE);
                lineBottomLeftBaiduMedia.setVisibility(GONE);
                lineBottomLeftHuaweiMediaView.setVisibility(GONE);
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                        .build();
                final KsNativeAd ksNativeAd = (KsNativeAd) adWrapper.getAdObject();
                final View videoView = ksNativeAd.getVideoView(getContext(), videoPlayConfig);
                if (videoView != null && videoView.getParent() == null) {
                    lineBottomLeftVideoContainer.removeAllViews();
                    lineBottomLeftVideoContainer.addView(videoView);
                }
            } else if (adWrapper.isBaiduNativeResponse()) {
                lineBottomLeftSmallPicture.setVisibility(GONE);
                lineBottomLeftGdtMediaView.setVisibility(GONE);
                lineBottomLeftVideoContainer.setVisibility(GONE);
                lineBottomLeftBaiduMedia.setVisibility(View.VISIBLE);
                lineBottomLeftHuaweiMediaView.setVisibility(GONE);
                NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
                lineBottomLeftBaiduMedia.setNativeItem(nativeResponse);
                lineBottomLeftBaiduMedia.render();
            } else if (adWrapper.isNativeAd()) {
                lineBottomLeftSmallPicture.setVisibility(GONE);
                lineBottomLeftGdtMediaView.setVisibility(GONE);
                lineBottomLeftVideoContainer.setVisibility(GONE);
                lineBottomLeftBaiduMedia.setVisibility(GONE);
                lineBottomLeftHuaweiMediaView.setVisibility(View.VISIBLE);
                adStyleModel.getNativeAd().setMediaView(lineBottomLeftHuaweiMediaView);
                lineBottomLeftHuaweiMediaView.setMediaContent(((NativeAd) (adWrapper.getAdObject())).getMediaContent());
            }
        } else {
            lineBottomLeftSmallPicture.setVisibility(View.VISIBLE);
            lineBottomLeftGdtMediaView.setVisibility(GONE);
            lineBottomLeftVideoContainer.setVisibility(GONE);
            lineBottomLeftBaiduMedia.setVisibility(GONE);
            lineBottomLeftHuaweiMediaView.setVisibility(GONE);
            // drawables[0] relies on setAdStyle admitting non-video ads only with a non-empty
            // array.
            lineBottomLeftSmallPicture.setImageDrawable(drawables[0]);
        }
        lineBottomLeftSmallDesc.setText(adDesc);
        lineBottomLeftSmallTitle.setText(adTitle);
        lineBottomLeftSmallParent.removeAllViews();
        lineBottomLeftSmallParent.setVisibility(GONE);
        // lineBottomLeftSmallIconLabel and lineBottomLeftSmallIcon are the same view, so isHide
        // decides whether the label text set below is seen at all.
        lineBottomLeftSmallIconLabel.setVisibility(isHide ? GONE : VISIBLE);
        // An empty label keeps the previous text.
        if (!TextUtils.isEmpty(adLogoText)) {
            lineBottomLeftSmallIcon.setText(adLogoText);
        }
        if (TextUtils.isEmpty(logoPath)) {
            lineBottomLeftAdLogo.setVisibility(GONE);
        } else {
            lineBottomLeftAdLogo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logoPath).into(lineBottomLeftAdLogo);
        }
    }

    /**
     * Style 107. It returns early, leaving the previous variant shown, when there is no drawable
     * and the ad is not video. The views are looked up and sized on the first call only. The
     * height comes from the full screen width: 1080 px with the default scale type gives 720 px
     * (1080/3*2). Later calls keep that height even if the scale type changes.
     */
    private void bindAllPicture(AdStyleModel adStyleModel, Drawable[] drawables, String logoPath) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        if ((drawables == null || drawables.length < 1) && !adWrapper.isVideoAd()) {
            return;
        }
        if (allPicContainer == null) {
            allPicContainer = ViewUtils.findView(this, R.id.cll_all_pic_container_1);
            contentContainer = ViewUtils.findView(this, R.id.cll_content_container);
            allPicSelfViewContainer = ViewUtils.findView(this, R.id.cll_all_pic_self_view_container_1);
            strokeContainer = ViewUtils.findView(this, R.id.cll_stroke_container);
            allPicPicture = ViewUtils.findView(this, R.id.cll_all_pic_picture_1);
            allPicHuaweiMediaView = ViewUtils.findView(this, R.id.cll_all_pic_huawei_media_view_1);
            allPicGdtMediaView = ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_1);
            allPicVideoContainer = ViewUtils.findView(this, R.id.cll_all_pic_video_container_1);
            allPicCloseContainer = ViewUtils.findView(this, R.id.cll_all_pic_close_container_1);
            allPicClose = ViewUtils.findView(this, R.id.cll_all_pic_close_1);
            allPicAdLogo = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo_1);
            topMasking = ViewUtils.findView(this, R.id.cll_top_masking_1);
            bottomMasking = ViewUtils.findView(this, R.id.cll_bottom_masking_1);
            bottomTipContainer = ViewUtils.findView(this, R.id.cll_bottom_tip_container_1);
            allPicTip = ViewUtils.findView(this, R.id.cll_all_pic_tip_1);

            downloadInfoContainer = ViewUtils.findView(this, R.id.cll_download_info_container);
            appVersion = ViewUtils.findView(this, R.id.cll_app_version);
            appPublisher = ViewUtils.findView(this, R.id.cll_app_publisher);
            appPrivacy = ViewUtils.findView(this, R.id.cll_app_privacy);
            appPermission = ViewUtils.findView(this, R.id.cll_app_permission);

            allPicBaiduMediaView = ViewUtils.findView(this, R.id.cll_all_pic_bd_media_view_1);
            allPicGmMediaView = ViewUtils.findView(this, R.id.cll_all_pic_gm_media_view_1);

            allPicClose.setVisibility(GONE);
            allPicContainer.setVisibility(GONE);
            int height = computeAspectHeight(DimenUtils.getScreenWidth(getContext()), adWrapper.getScaleType());
            allPicContainer.getLayoutParams().height = height;
            allPicPicture.getLayoutParams().height = height;
            allPicGdtMediaView.getLayoutParams().height = height;
            allPicVideoContainer.getLayoutParams().height = height;
            allPicSelfViewContainer.getLayoutParams().height = height;
            allPicHuaweiMediaView.getLayoutParams().height = height;
            allPicBaiduMediaView.getLayoutParams().height = height;
            allPicGmMediaView.getLayoutParams().height = height;
        }
        setAdViewVisibility(allPicContainer);

        // Download info is hidden and both link rects emptied before the three checks below, so an
        // ad without download info reports empty link bounds.
        downloadInfoContainer.setVisibility(View.INVISIBLE);
        privacyRect.setEmpty();
        permissionRect.setEmpty();
        // NativeUnifiedADData ads that carry app info show the download row. Version and publisher
        // text are set, and the privacy and permission labels are underlined by OR-ing
        // UNDERLINE_TEXT_FLAG into their paint flags. OR-ing keeps the other paint flags, and
        // repeated binds leave the flag set.
        if (adWrapper.isNativeUnifiedADData()) {
            NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adWrapper.getAdObject();
            final NativeUnifiedADAppMiitInfo appMiitInfo = unifiedADData.getAppMiitInfo();
            if (appMiitInfo != null) {
                Logger.debug("tester", " 这是百度下载类广告  appVersion ==  " + appMiitInfo.getVersionName() + " + " +
                        appMiitInfo.getAuthorName() + " +  " + appMiitInfo.getPrivacyAgreement() + "  +  " +
                        appMiitInfo.getPermissionsUrl());
                Logger.debug("tester", "link == " + appMiitInfo.getPermissionsUrl());
                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersion.setText(appMiitInfo.getVersionName());
                appPublisher.setText(appMiitInfo.getAuthorName());
                appPrivacy.getPaint().setFlags(appPrivacy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                appPermission.getPaint().setFlags(appPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // NativeResponse ads that need an app download get the same treatment, using the
        // response's own version and publisher getters.
        if (adWrapper.isBaiduNativeResponse()) {
            NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
            if (nativeResponse.isNeedDownloadApp()) {
                Logger.debug("tester", " 这是百度下载类广告  appVersion ==  " + nativeResponse.getAppVersion() + " + " +
                        nativeResponse.getPublisher() + " +  " + nativeResponse.getAppPrivacyLink() + "  +  " +
                        nativeResponse.getAppPermissionLink());
                Logger.debug("tester", "link == " + nativeResponse.getAppPermissionLink());
                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersion.setText(nativeResponse.getAppVersion());
                appPublisher.setText(nativeResponse.getPublisher());
                appPrivacy.getPaint().setFlags(appPrivacy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                appPermission.getPaint().setFlags(appPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // Displayable ads with interaction type 1 also show download info. In addition, they post
        // runnables that record both labels' screen bounds once those labels have been laid out.
        if (adWrapper.isDisplayableAd()) {
            AdEntity adEntity = adWrapper.getAdEntity();
            if (adEntity.getInteractionType() == 1) {
                Logger.debug("tester", " 这是百度下载类广告  appVersion ==  " + adEntity.getAppPublisher() + " + " +
                        adEntity.getAppVersion() + " +  " + adEntity.getPrivacyUrl() + "  +  " +
                        adEntity.getPermissionUrl());
                downloadInfoContainer.setVisibility(View.VISIBLE);
                appVersion.setText(adEntity.getAppVersion());
                appPublisher.setText(adEntity.getAppPublisher());
                appPrivacy.getPaint().setFlags(appPrivacy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                appPermission.getPaint().setFlags(appPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Posted so the bounds are read after the layout pass that follows making the
                // download row visible.
                appPrivacy.post(new Runnable() {
                    @Override
                    public void run() {
                        privacyRect.setEmpty();
                        int[] location = new int[2];
                        appPrivacy.getLocationOnScreen(location);
                        // Bounds are screen position plus measured size: a label at (40, 1800)
                        // measuring 120 x 36 yields left 40, top 1800, right 160, bottom 1836.
                        privacyRect.left = location[0];
                        privacyRect.top = location[1];
                        int width = appPrivacy.getMeasuredWidth();
                        int height = appPrivacy.getMeasuredHeight();
                        privacyRect.right = location[0] + width;
                        privacyRect.bottom = location[1] + height;
                    }
                });

                appPermission.post(new Runnable() {
                    @Override
                    public void run() {
                        permissionRect.setEmpty();
                        int[] location = new int[2];
                        appPermission.getLocationOnScreen(location);
                        permissionRect.left = location[0];
                        permissionRect.top = location[1];
                        int width = appPermission.getMeasuredWidth();
                        int height = appPermission.getMeasuredHeight();
                        permissionRect.right = location[0] + width;
                        permissionRect.bottom = location[1] + height;
                    }
                });
            }
        }

        // Video path: one SDK surface is visible, and the picture and self-view container are
        // hidden. A NativeUnifiedADData ad whose pattern type is not 2 leaves visibilities
        // untouched. The masking views are not changed on this path, so they keep their layout or
        // previous state.
        if (adWrapper.isVideoAd()) {
            if (adWrapper.isNativeUnifiedADData()) {
                final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adWrapper.getAdObject();
                if (unifiedADData.getAdPatternType() == 2) {
                    allPicPicture.setVisibility(GONE);
                    allPicGdtMediaView.setVisibility(View.VISIBLE);
                    allPicVideoContainer.setVisibility(GONE);
                    allPicSelfViewContainer.setVisibility(GONE);
                    allPicHuaweiMediaView.setVisibility(GONE);
                    allPicBaiduMediaView.setVisibility(GONE);
                    allPicGmMediaView.setVisibility(GONE);
                }
            } else if (adWrapper.isTTFeedAd()) {
                allPicPicture.setVisibility(GONE);
                allPicGdtMediaView.setVisibility(GONE);
                allPicVideoContainer.setVisibility(View.VISIBLE);
                allPicSelfViewContainer.setVisibility(GONE);
                allPicHuaweiMediaView.setVisibility(GONE);
                allPicBaiduMediaView.setVisibility(GONE);
                allPicGmMediaView.setVisibility(GONE);
                final TTFeedAd ttFeedAd = (TTFeedAd) adWrapper.getAdObject();
                final View adView = ttFeedAd.getAdView();
                if (adView != null && adView.getParent() == null) {
                    allPicVideoContainer.removeAllViews();
                    allPicVideoContainer.addView(adView);
                }
            } else if (adWrapper.isKsNativeAd()) {
                allPicPicture.setVisibility(GONE);
                allPicGdtMediaView.setVisibility(GONE);
                allPicVideoContainer.setVisibility(View.VISIBLE);
                allPicSelfViewContainer.setVisibility(GONE);
                allPicHuaweiMediaView.setVisibility(GONE);
                allPicBaiduMediaView.setVisibility(GONE);
                allPicGmMediaView.setVisibility(GONE);
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                        .build();
                final KsNativeAd ksNativeAd = (KsNativeAd) adWrapper.getAdObject();
                final View videoView = ksNativeAd.getVideoView(getContext(), videoPlayConfig);
                if (videoView != null && videoView.getParent() == null) {
                    allPicVideoContainer.removeAllViews();
                    allPicVideoContainer.addView(videoView);
                }
            } else if (adWrapper.isNativeAd()) {
                allPicPicture.setVisibility(GONE);
                allPicGdtMediaView.setVisibility(GONE);
                allPicVideoContainer.setVisibility(GONE);
                allPicSelfViewContainer.setVisibility(GONE);
                allPicHuaweiMediaView.setVisibility(View.VISIBLE);
                allPicBaiduMediaView.setVisibility(GONE);
                allPicGmMediaView.setVisibility(GONE);
                adStyleModel.getNativeAd().setMediaView(allPicHuaweiMediaView);
                allPicHuaweiMediaView.setMediaContent(((NativeAd) (adWrapper.getAdObject())).getMediaContent());
            } else if (adWrapper.isBaiduNativeResponse()) {
                allPicPicture.setVisibility(GONE);
                allPicGdtMediaView.setVisibility(GONE);
                allPicVideoContainer.setVisibility(GONE);
                allPicSelfViewContainer.setVisibility(GONE);
                allPicHuaweiMediaView.setVisibility(GONE);
                allPicBaiduMediaView.setVisibility(View.VISIBLE);
                allPicGmMediaView.setVisibility(GONE);
                NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
                allPicBaiduMediaView.setNativeItem(nativeResponse);
                allPicBaiduMediaView.render();
            } else if (adWrapper.isGMNativeAd()) {
                allPicPicture.setVisibility(GONE);
                allPicGdtMediaView.setVisibility(GONE);
                allPicVideoContainer.setVisibility(GONE);
                allPicSelfViewContainer.setVisibility(GONE);
                allPicHuaweiMediaView.setVisibility(GONE);
                allPicBaiduMediaView.setVisibility(GONE);
                allPicGmMediaView.setVisibility(View.VISIBLE);
            }

        } else {
            // Static path: hides both maskings and leaves only allPicPicture visible, showing the
            // first drawable.
            topMasking.setVisibility(GONE);
            bottomMasking.setVisibility(GONE);
            allPicPicture.setVisibility(View.VISIBLE);
            allPicGdtMediaView.setVisibility(GONE);
            allPicVideoContainer.setVisibility(GONE);
            allPicPicture.setVisibility(View.VISIBLE);
            allPicSelfViewContainer.setVisibility(GONE);
            allPicHuaweiMediaView.setVisibility(GONE);
            allPicBaiduMediaView.setVisibility(GONE);
            allPicGmMediaView.setVisibility(GONE);
            allPicPicture.setImageDrawable(drawables[0]);
        }

        if (TextUtils.isEmpty(logoPath)) {
            allPicAdLogo.setVisibility(GONE);
        } else {
            allPicAdLogo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logoPath).into(allPicAdLogo);
        }
        // An empty label keeps the previous tip text.
        if (!TextUtils.isEmpty(adWrapper.getLabel())) {
            allPicTip.setText(adWrapper.getLabel());
        }

        // GM binder for the full-picture style. The video version maps only the media view id; the
        // static version maps the main picture and the media view.
        if (adWrapper.isGMNativeAd()) {
            adWrapper.setViewBinder(adWrapper.isVideoAd() ?
                    new GMViewBinder.Builder(R.layout.cll_inflate_floating_layer_ad_view)
                            .mediaViewIdId(R.id.cll_all_pic_gm_media_view_1)
                            .build()
                    : new GMViewBinder.Builder(R.layout.cll_inflate_floating_layer_ad_view)
                            .mainImageId(R.id.cll_all_pic_picture_1)
                            .mediaViewIdId(R.id.cll_all_pic_gm_media_view_1)
                            .build());
        }
    }

    /**
     * Recomputes the permission label's screen bounds only while the view exists and is shown,
     * meaning it and all its ancestors are VISIBLE. Otherwise it returns the stored value, which
     * bindAllPicture empties. The same Rect instance is returned each time and later calls
     * overwrite it, so a caller that keeps it should copy it.
     */
    public Rect getPermissionRect() {
        if (appPermission != null && appPermission.isShown()) {
            permissionRect.setEmpty();
            int[] location = new int[2];
            appPermission.getLocationOnScreen(location);
            permissionRect.left = location[0];
            permissionRect.top = location[1];
            int width = appPermission.getMeasuredWidth();
            int height = appPermission.getMeasuredHeight();
            permissionRect.right = location[0] + width;
            permissionRect.bottom = location[1] + height;
        }
        return permissionRect;
    }

    /**
     * Same rules as getPermissionRect, applied to the privacy label and privacyRect.
     */
    public Rect getPrivacyRect() {
        if (appPrivacy != null && appPrivacy.isShown()) {
            privacyRect.setEmpty();
            int[] location = new int[2];
            appPrivacy.getLocationOnScreen(location);
            privacyRect.left = location[0];
            privacyRect.top = location[1];
            int width = appPrivacy.getMeasuredWidth();
            int height = appPrivacy.getMeasuredHeight();
            privacyRect.right = location[0] + width;
            privacyRect.bottom = location[1] + height;
        }
        return privacyRect;
    }

    /**
     * 按尺寸类型计算高度: 1 为 16:9, 2 为 2:1, 其他为 3:2
     */
    private int computeAspectHeight(int width, int sizeType) {
        // Results truncate toward zero. A width of 1000 gives 562 for type 1 (562.5), 500 for type
        // 2 and 666 for the default (666.67). Type 2 divides as integers, so an odd width drops
        // the half pixel: 1081 gives 540.
        double height = 0;
        switch (sizeType) {
            case 1:
                height = ((double) width) / 16 * 9;
                break;
            case 2:
                height = width / 2;
                break;
            default:
                height = ((double) width) / 3 * 2;
                break;
        }
        return (int) height;
    }

    /**
     * Scales proportionally so the result's height equals expectedSize. A null origin or a
     * non-positive size returns null. A bitmap with a zero dimension is returned unchanged, and so
     * is one already shorter than the target when upscaling is off. Example: a 200 x 300 bitmap
     * with a 495 px target gives factor 1.65 and a 330 x 495 result.
     */
    private Bitmap scaleBitmap(Bitmap origin, int expectedSize, boolean upscalingEnabled) {
        if (origin == null || expectedSize <= 0) {
            return null;
        }

        int weight = origin.getWidth();
        int height = origin.getHeight();

        if (weight <= 0 || height <= 0) {
            return origin;
        }

        if (!upscalingEnabled && height < expectedSize) {
            return origin;
        }

        float scaleHeight = ((float) expectedSize) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight); //长和宽放大缩小的比例

        // The matrix is applied to the whole source bitmap, and the filter flag smooths the scaled
        // pixels.
        return Bitmap.createBitmap(origin, 0, 0, weight, height, matrix, true);
    }

    /**
     * Hides every direct child of this FrameLayout, then shows the given view, leaving one variant
     * visible. The given view should itself be a direct child, or a hidden ancestor keeps it off
     * screen.
     */
    private void setAdViewVisibility(View shownView) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        shownView.setVisibility(VISIBLE);
    }

    /**
     * Main entry point. It stores the model for getRect, then binds only when there is at least
     * one drawable or the ad is video; otherwise nothing changes, not even the tag. An empty label
     * is replaced by a fixed fallback text and passed to the small-icon and bottom-left styles.
     * Styles 2 and 201 bind identically, as do 13 and 202. A style not listed binds nothing, but
     * the posted runnable still runs.
     */
    public void setAdStyle(AdStyleModel adStyleModel) {
        this.adData = adStyleModel;
        int adStyle = adStyleModel.getStyle();
        final Drawable[] bitmaps = adStyleModel.getDrawables();
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        if ((bitmaps != null && bitmaps.length > 0) || adWrapper.isVideoAd()) {
            String ad = adWrapper.getLabel();
            if (TextUtils.isEmpty(ad)) {
                ad = "广告";
            }
            // Styles 13, 202 and 107 bind the close control after the content, because their close
            // views are looked up lazily inside the content bind and are null before it.
            switch (adStyle) {
                case 1:
                    bindCloseImage(adStyleModel, bigSinglePictureClose);
                    bindBigSinglePicture(adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps != null && bitmaps.length > 0 ? bitmaps[0] : null);
                    break;
                case 2:
                    bindCloseImage(adStyleModel, singlePictureClose);
                    bindSinglePicture(adStyleModel, adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps, adWrapper.getScaleType(), adWrapper.getLogo());
                    break;
                case 3:
                    bindCloseImage(adStyleModel, threePictureClose);
                    bindThreePicture(adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps);
                    break;
                case 201:
                    bindCloseImage(adStyleModel, singlePictureClose);
                    bindSinglePicture(adStyleModel, adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps, adWrapper.getScaleType(), adWrapper.getLogo());
                    break;
                case 4:
                    bindCloseImage(adStyleModel, bannerClose);
                    setBanner(bitmaps != null && bitmaps.length > 0 ? bitmaps[0] : null);
                    break;
                case 26:
                    bindSmallIcon(adStyleModel.getTitle(), adStyleModel.getDesc(), ad, bitmaps, adWrapper.getLogo());
                    bindCloseImageWithContainer(adStyleModel, smallIconClose, smallIconCloseContainer);
                    break;
                case 13:
                    bindLineBottomLeftSmallPicture(adStyleModel, adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps, adStyleModel.isHideTag(), adStyleModel.getSubTitle(), ad, adWrapper.getScaleType(), adWrapper.getLogo());
                    bindCloseImage(adStyleModel, lineLeftSmallClose);
                    break;
                case 17:
                    bindCloseImage(adStyleModel, feedThreePictureClose);
                    bindFeedThreePicture(adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps);
                    break;
                // Style 18 has no close control, so rect and point keep their earlier values.
                case 18:
                    bindScreenOffAd(adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps);
                    break;
                case 202:
                    bindLineBottomLeftSmallPicture(adStyleModel, adStyleModel.getTitle(), adStyleModel.getDesc(), bitmaps, adStyleModel.isHideTag(), adStyleModel.getSubTitle(), ad, adWrapper.getScaleType(), adWrapper.getLogo());
                    bindCloseImage(adStyleModel, lineLeftSmallClose);
                    break;
                case 107:
                    bindAllPicture(adStyleModel, bitmaps, adWrapper.getLogo());
                    bindCloseImageWithContainer(adData, allPicClose, allPicCloseContainer);
                    break;
            }
            // After layout, stores as this view's tag the top-left, relative to its parent, of the
            // main picture of the first visible group among banner, single, big-single, three and
            // feed-three. For the three-picture styles the container's top is added to y. Any
            // other style is tagged (0, 0). This Point is a new object, separate from the point
            // field that getPoint returns.
            post(new Runnable() {
                @Override
                public void run() {
                    Point point = new Point();
                    if (adBannerLayout.getVisibility() == VISIBLE) {
                        point.x = bannerImage.getLeft();
                        point.y = bannerImage.getTop();
                    } else if (singlePictureLayout.getVisibility() == VISIBLE) {
                        point.x = singlePicture.getLeft();
                        point.y = singlePicture.getTop();
                    } else if (bigSinglePictureLayout.getVisibility() == VISIBLE) {
                        point.x = bigSinglePicture.getLeft();
                        point.y = bigSinglePicture.getTop();
                    } else if (threePictureLayout.getVisibility() == VISIBLE) {
                        point.x = threePicture0.getLeft();
                        point.y = threePicture0.getTop() + threePictureContainer.getTop();
                    } else if (feedThreePictureLayout.getVisibility() == VISIBLE) {
                        point.x = feedThreePicture0.getLeft();
                        point.y = feedThreePicture0.getTop() + feedThreePictureContainer.getTop();
                    }
                    setTag(point);
                }
            });
        }
    }

    /**
     * Returns the shared point field: the close control's measured width and height, not a
     * position. Later close binds update this same instance.
     */
    public Point getPoint() {
        return point;
    }

    /**
     * Re-runs the close-control bind for the current style and returns rect. Except where the
     * close URL is empty, which empties rect at once, the refresh happens in posted runnables. The
     * returned Rect therefore holds the previous measurement at return time and is updated in
     * place later. Styles 13 and 202 skip the bind while their lazily found close view is null,
     * and style 18 or an unknown style returns rect unchanged.
     */
    public Rect getRect() {
        if (adData == null) {
            return rect;
        }
        int adStyle = adData.getStyle();
        switch (adStyle) {
            case 1:
                bindCloseImage(adData, bigSinglePictureClose);
                break;
            case 2:
                bindCloseImage(adData, singlePictureClose);
                break;
            case 3:
                bindCloseImage(adData, threePictureClose);
                break;
            case 4:
                bindCloseImage(adData, bannerClose);
                break;
            case 26:
                bindCloseImageWithContainer(adData, smallIconClose, smallIconCloseContainer);
                break;
            case 13:
                if (lineLeftSmallClose != null) {
                    bindCloseImage(adData, lineLeftSmallClose);
                }
                break;
            case 17:
                bindCloseImage(adData, feedThreePictureClose);
                break;
            case 201:
                bindCloseImage(adData, singlePictureClose);
                break;
            case 202:
                if (lineLeftSmallClose != null) {
                    bindCloseImage(adData, lineLeftSmallClose);
                }
                break;
            case 107:
                bindCloseImageWithContainer(adData, allPicClose, allPicCloseContainer);
                break;
        }

        return rect;
    }

    /**
     * Loads the close image from the model's image URL through ImageLoader with the application
     * context. On success the view is shown with the drawable, and after layout its screen bounds
     * go into rect and its size into point. A failed load makes it INVISIBLE but leaves rect and
     * point as they were. An empty URL empties rect, zeroes point and makes it INVISIBLE, so it
     * keeps its layout space.
     */
    private void bindCloseImage(AdStyleModel model, final ImageView closeView) {
        final String closeAddress = model.getImageUrl();
        if (!TextUtils.isEmpty(closeAddress)) {
            ImageLoader.getInstance(getContext().getApplicationContext()).loadDrawable(closeAddress, new ImageLoadCallback() {
                @Override
                public void onSuccess(String s, Drawable drawable) {
                    closeView.setVisibility(VISIBLE);
                    closeView.setImageDrawable(drawable);
                    closeView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 48 x 48 close view at screen position (1000, 60) gives
                            // rect (1000, 60, 1048, 108) and point (48, 48).
                            rect.setEmpty();
                            int[] location = new int[2];
                            closeView.getLocationOnScreen(location);
                            rect.left = location[0];
                            rect.top = location[1];
                            int width = closeView.getMeasuredWidth();
                            int height = closeView.getMeasuredHeight();
                            point.x = width;
                            point.y = height;
                            rect.right = location[0] + width;
                            rect.bottom = location[1] + height;
                        }
                    });
                }

                @Override
                public void onFailure(String s) {
                    closeView.setVisibility(INVISIBLE);
                }
            });
        } else {
            rect.setEmpty();
            point.x = 0;
            point.y = 0;
            closeView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Variant used for styles 26 and 107. It loads no image: when the URL is non-empty it shows
     * the container and close view, then measures the container rather than the image, so rect and
     * point describe the container. An empty URL empties rect, zeroes point and sets the close
     * view GONE, leaving the container as it was. A null close view returns at once, which covers
     * style 107 before bindAllPicture has looked it up.
     */
    private void bindCloseImageWithContainer(AdStyleModel model, final ImageView closeTv, final ViewGroup container) {
        if (closeTv == null) {
            return;
        }
        final String closeAddress = model.getImageUrl();
        if (!TextUtils.isEmpty(closeAddress)) {
            container.setVisibility(VISIBLE);
            closeTv.setVisibility(VISIBLE);
            container.post(new Runnable() {
                @Override
                public void run() {
                    rect.setEmpty();
                    int[] location = new int[2];
                    container.getLocationOnScreen(location);
                    rect.left = location[0];
                    rect.top = location[1];
                    int width = container.getMeasuredWidth();
                    int height = container.getMeasuredHeight();
                    point.x = width;
                    point.y = height;
                    rect.right = location[0] + width;
                    rect.bottom = location[1] + height;
                    Logger.debug("tester", "");
                }
            });

        } else {
            rect.setEmpty();
            point.x = 0;
            point.y = 0;
            closeTv.setVisibility(GONE);
        }
    }

    /**
     * Drops any child views added to the single-picture parent; every single-picture bind does the
     * same clearing.
     */
    public void clearContainer() {
        singlePictureParent.removeAllViews();
    }
}
