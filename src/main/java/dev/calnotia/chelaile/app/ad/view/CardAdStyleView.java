/*
 * Shows one advertisement at a time in one of many card layouts, all inflated together into this
 * FrameLayout. setAdStyle stores the model, reads its style number and calls one show method,
 * which hides every direct child, reveals the matching card, fills texts and pictures, sizes
 * picture areas from the screen width, and for video ads places the media view of the matching
 * SDK. Close-button images load through ImageLoader, and once the view is laid out their screen
 * bounds and size are written into the shared rect and point fields that getRect and getPoint
 * return. getPrivacyRect and getPermissionRect do the same for the app download links of styles
 * 103 and 108. Those two styles can grow and recolor a bottom strip with animators that stop on
 * detach and restart on reattach.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import dev.calnotia.androidkit.utils.ColorParser;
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
 * Description 卡片广告样式
 */
public class CardAdStyleView extends FrameLayout {

    //广告类型4
    private FrameLayout bannerLayout;
    /**
     * Views of the style 4 banner card. bannerLayout is the container that setAdViewVisibility
     * reveals. The close button starts hidden until loadAdImage has an image for it.
     */
    private TextView bannerIcon;
    private RoundedImageView bannerPicture;
    private ImageView bannerCloseButton;

    //广告类型2、201
    private LinearLayout singlePictureContainer;
    /**
     * singlePicture, singleGdtMedia, singleVideoContainer, singleBaiduMedia and singleGmMedia
     * share one slot. showSinglePicture gives all five the same size, and each of its branches
     * shows one of them and hides the other four.
     */
    private TextView singlePictureIcon;
    private TextView singlePictureDesc;
    private TextView singlePictureTitle;
    private RoundedImageView singlePicture;
    private MediaView singleGdtMedia;
    private ViewGroup singleVideoContainer;
    private XNativeView singleBaiduMedia;
    private TTMediaView singleGmMedia;
    private ViewGroup singlePictureParent;
    private ImageView singlePictureClose;
    /**
     * adLogo shows the logo loaded from a URL. For GM ads singleAdLogoContainer is hidden and the
     * logo layout id named in the view binder is used instead.
     */
    private ImageView adLogo;
    private ViewGroup singleAdLogoContainer;

    //广告类型1
    private LinearLayout bigSinglePictureContainer;
    /**
     * Filled by showBigSinglePicture, which shows only the first drawable. Its close button is
     * handled by loadAdImage, and its picture offsets feed the tag Point that setAdStyle posts.
     */
    private TextView bigSinglePictureIcon;
    private TextView bigSinglePictureDesc;
    private TextView bigSinglePictureTitle;
    private RoundedImageView bigSinglePicture;
    private ImageView bigSinglePictureClose;

    //广告类型3
    private ViewGroup threePictureLayout;
    /**
     * Filled by showThreePicture. threePicture0 together with threePictureContainer and
     * threePictureLayout gives the offsets that setAdStyle sums into the tag Point.
     */
    private TextView threePictureIcon;
    private TextView threePictureTitle;
    private LinearLayout threePictureContainer;
    private ImageView threePicture0;
    private ImageView threePicture1;
    private ImageView threePicture2;
    private ImageView threePictureClose;

    //广告类型23、101
    private ViewGroup bottomBigPicContainer;
    /**
     * bottomBigPicIcon is loaded from the wrapper's fallback image URL. The picture slot shares
     * its height with the Gdt, video and Baidu views, and only one of them is shown per ad.
     */
    private ImageView bottomBigPicIcon;
    private TextView bottomBigPicTitle;
    private ImageView bottomBigPicClose;
    private RoundedImageView bottomBigPicPicture;
    private MediaView bottomBigPicGdtMedia;
    private ViewGroup bottomBigPicVideoContainer;
    private XNativeView bottomBigPicBaiduMedia;
    private TextView bottomBigPicDesc;
    private ImageView bottomBigAdLogo;
    private TextView bottomBigPicTip;

    //广告类型35
    private ViewGroup noPicContainer1;
    /**
     * noPicTipContainer1 is the container that showCloseWithLayout reveals for style 35. It wraps
     * the close image noPicClose1.
     */
    private TextView noPicTitle1;
    private TextView noPicDesc1;
    private ImageView noPicClose1;
    private ViewGroup noPicTipContainer1;
    private TextView noPicConfirm1;

    //广告类型34
    private ViewGroup noPicContainer2;
    /**
     * Style 34 has no close button, so setAdStyle sets up only the texts for it.
     */
    private TextView noPicTitle2;
    private TextView noPicDesc2;
    private TextView noPicConfirm2;

    //广告类型26
    private ViewGroup smallIconContainer2;
    /**
     * Filled by showSinglePictureSmall. The close button and its container are handled by
     * showCloseWithLayout from setAdStyle.
     */
    private RoundedImageView smallIconPicture2;
    private TextView smallIconTitle2;
    private TextView smallIconDesc2;
    private TextView smallIconTip2;
    private ViewGroup smallIconCloseContainer2;
    private ImageView smallIconClose2;
    private ImageView smallIconAdLogo;

    //广告类型29、102
    private ViewGroup bottomBigPicContainer3;
    /**
     * Filled by showBottomBigPicture. The picture, Gdt media view, video container and Baidu media
     * view all get the same height.
     */
    private TextView bigPicTitle3;
    private RoundedImageView bigPicPicture3;
    private MediaView gdtMediaView3;
    private ViewGroup videoContainer3;
    private XNativeView bigPicBaiduMedia;
    private TextView bigPicDesc3;
    private ViewGroup bigPicCloseContainer3;
    private ImageView bigPicClose3;
    private ImageView bigPicAdLogo;

    //广告类型13、202
    private LinearLayout bottomLeftSmallContainer;
    /**
     * Looked up only on the first showBottomLeftSmallPicture call that passes its drawable check,
     * so every field in this group stays null until then. This is why setAdStyle and getRect check
     * bottomLeftSmallClose for null.
     */
    private TextView bottomLeftSmallDesc;
    private TextView bottomLeftSmallTitle;
    private TextView bottomLeftSmallIcon;
    private RoundedImageView bottomLeftSmallPicture;
    /**
     * Looked up by the same id as bottomLeftSmallIcon, so both fields refer to one view.
     */
    private TextView bottomLeftSmallIconLabel;
    private ViewGroup bottomLeftSmallParent;
    private MediaView bottomLeftGdtMedia;
    private ViewGroup bottomLeftVideoContainer;
    private XNativeView bottomLeftBdMedia;
    private ImageView bottomLeftSmallClose;
    private ImageView bottomLeftAdLogo;

    //广告类型103
    private ViewGroup allPicContainer1;
    /**
     * Looked up by showAllPicFirst on its first accepted call. Until then these fields are null,
     * which is why getPermissionRect and getPrivacyRect check appPermission and appPrivacy for
     * null.
     */
    private ViewGroup contentContainer;
    private ViewGroup allPicSelfViewContainer1;
    private ViewGroup strokeContainer1;
    private RoundedImageView allPicPicture1;
    private com.huawei.hms.ads.nativead.MediaView allPicHuaweiMedia1;
    private MediaView allPicGdtMedia1;
    private XNativeView allPicBdMedia1;
    private TTMediaView allPicGmMedia1;
    private ViewGroup allPicVideoContainer1;
    private ViewGroup allPicCloseContainer1;
    private TextView allPicTip1;
    private ImageView allPicAnimate1;
    /**
     * The download info row holds the version, publisher, privacy and permission texts. It is
     * shown only for app ads that carry that data.
     */
    private ViewGroup downloadInfoContainer;
    private TextView appVersion;
    private TextView appPublisher;
    private TextView appPrivacy;
    private TextView appPermission;
    private ViewGroup bottomTipContainer1;
    private View topMasking1;
    private View bottomMasking1;
    private ImageView allPicClose1;
    private ImageView allPicAdLogo1;
    /**
     * The bottom strip whose height and background are animated by startColorAnimation. adArrow is
     * the view it shifts sideways.
     */
    private ViewGroup bottomAreaContainer;
    private ImageView adArrow;
    private ImageView allPicAdLogo;
    private TextView allPicTip;

    //广告类型104、106
    private ViewGroup allPicContainer2;
    /**
     * Looked up and sized by showAllPicSecond on its first accepted call. The media heights chosen
     * then are kept for later ads unless a video branch changes them.
     */
    private RoundedImageView allPicPicture2;
    private com.huawei.hms.ads.nativead.MediaView allPicHuaweiMedia2;
    private MediaView allPicGdtMedia2;
    private ViewGroup allPicVideoContainer2;
    private ViewGroup bottomDescContainer;
    private TextView bottomBigPicDesc2;
    private ViewGroup allPicCloseContainer2;
    private ImageView allPicClose2;
    private ImageView allPicAdLogo2;
    /**
     * Looks up the same id as contentContainer in showAllPicFirst. The margins written by styles
     * 103 and 104/106 therefore go to whatever view that id resolves to.
     */
    private ViewGroup contentContainerAlt;
    private View topMasking2;
    private View bottomMasking2;

    //广告类型108
    private ViewGroup allPicContainer3;
    /**
     * Looked up by showAllPicThird on its first accepted call, so getPermissionRect and
     * getPrivacyRect check appPermission3 and appPrivacy3 for null.
     */
    private ViewGroup contentContainer3;
    private ViewGroup allPicSelfViewContainer3;
    private ViewGroup strokeContainer3;
    private RoundedImageView allPicPicture3;
    private com.huawei.hms.ads.nativead.MediaView allPicHuaweiMedia3;
    private MediaView allPicGdtMedia3;
    private XNativeView allPicBdMedia3;
    private ViewGroup allPicVideoContainer3;
    private ViewGroup allPicCloseContainer3;
    private TextView allPicTipOne3;
    private ImageView allPicAnimate3;
    private ViewGroup downloadInfoContainer3;
    private TextView appVersion3;
    private TextView appPublisher3;
    private TextView appPrivacy3;
    private TextView appPermission3;
    private ViewGroup bottomTipContainer3;
    private View topMasking3;
    private View bottomMasking3;
    private ImageView allPicClose3;
    private ImageView allPicAdLogoOne3;
    /**
     * Strip animated by startColorAnimation when adArrow3 is passed as its target.
     */
    private ViewGroup bottomAreaContainer3;
    private ImageView adArrow3;
    private ImageView allPicAdLogo3;
    private TextView allPicTip3;

    //文字链卡片
    private ViewGroup textLinkLayout;
    /**
     * Shared by styles 303 and 306. A visibility or marquee setting left by one style stays for
     * the next unless that style sets it again.
     */
    private ImageView textLinkIcon;
    private TextView textLinkContent;
    private ViewGroup textLinkContentLayout;
    private ImageView textLinkLogo;
    private TextView textLinkButton;
    private ImageView textLinkClose;
    private ViewGroup textLinkCloseLayout;
    private ViewGroup textLinkLogoContainer;

    //单图卡片
    private ViewGroup singleImageLayout;
    /**
     * Style 304 card. Its image is a bitmap scaled and cropped to the card size in
     * showSingleImage.
     */
    private ImageView singleImage;
    private ImageView singleImageLogo;
    private ImageView singleImageClose;
    private ViewGroup singleImageCloseLayout;

    //浮窗卡片
    private ViewGroup floatingImageLayout;
    /**
     * Style 305 card. showFloatingGif does not touch the close views; getRect measures
     * floatingCloseLayout directly.
     */
    private GifImageView floatingGif;
    private ImageView floatingLogo;
    private ImageView floatingClose;
    private ViewGroup floatingCloseLayout;

    /**
     * Size of the last measured close area: width in x and height in y, or 0,0 when the model has
     * no close image URL. loadAdImage, showCloseWithLayout and measureRectForView write it, and
     * getPoint returns it. It is a different object from the Point that setAdStyle stores as the
     * view tag.
     */
    private Point point = new Point();
    /**
     * Screen bounds of the permission link of style 103 or 108. It is emptied at each show of
     * those styles, filled by a posted runnable for displayable ads with source type 1, and
     * refreshed by getPermissionRect while a link is shown.
     */
    private Rect permissionRect = new Rect();
    /**
     * Screen bounds of the privacy link. It follows the same life cycle as permissionRect, with
     * getPrivacyRect as its reader.
     */
    private Rect privacyRect = new Rect();
    /**
     * Screen bounds of the close area, returned by getRect. loadAdImage callbacks,
     * showCloseWithLayout runnables and measureRectForView all write it, so the last one to run
     * wins.
     */
    private Rect rect = new Rect();

    /**
     * Grows animatedBottomArea from 0 to 32dp over 500ms. It is built on the first
     * startColorAnimation call and restarted by later calls.
     */
    private ValueAnimator heightAnimator;
    /**
     * Built one second after the first startColorAnimation call, with the color that call passed.
     * Later calls restart this same animator, so they animate toward that first color.
     */
    private ValueAnimator colorAnimator;
    /**
     * Shifts the arrow by translationX 0, 20, 0 every 800ms with infinite repeats. It stays bound
     * to the target given when it was first built.
     */
    private ValueAnimator translationAnimator;
    /**
     * The bottom strip that the height and color updates write to: bottomAreaContainer3 when
     * adArrow3 is the target, otherwise bottomAreaContainer. It is reassigned on every
     * startColorAnimation call.
     */
    private ViewGroup animatedBottomArea;
    /**
     * Set when detaching ends a running shift animation, so that onAttachedToWindow restarts it.
     * It becomes true only while translationAnimator is non-null.
     */
    private boolean resumeTranslation;

    /**
     * Model from the latest setAdStyle call, stored before that call's early return for image ads
     * without drawables. getRect picks its close area from this model's style.
     */
    private AdStyleModel adData;

    public CardAdStyleView(Context context) {
        this(context,null);
    }

    public CardAdStyleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so each instance inflates and looks up its card views at once.
     */
    public CardAdStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the layout and attaches it to this view. setAdViewVisibility later toggles only
        // this view's direct children, so each card container must be one of them for it to show.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_card_ad_style_view, this);
        //广告类型4
        bannerLayout = ViewUtils.findView(this, R.id.cll_ad_card_banner);
        bannerIcon = ViewUtils.findView(this, R.id.cll_card_banner_icon);
        bannerPicture = ViewUtils.findView(this, R.id.cll_card_banner);
        bannerCloseButton = ViewUtils.findView(this, R.id.cll_card_banner_ad_close);
        // Close buttons start GONE. loadAdImage or showCloseWithLayout reveal them only when the
        // model carries a close image URL.
        bannerCloseButton.setVisibility(GONE);

        // Each card starts hidden, and setAdViewVisibility reveals only the one chosen by
        // setAdStyle.
        bannerLayout.setVisibility(GONE);
        //广告类型2、201
        singlePictureContainer = ViewUtils.findView(this, R.id.cll_ad_card_single_picture);
        singlePictureIcon = ViewUtils.findView(this, R.id.cll_card_single_picture_icon);
        singlePictureDesc = ViewUtils.findView(this, R.id.cll_card_single_picture_desc);
        singlePictureTitle = ViewUtils.findView(this, R.id.cll_card_single_picture_title);
        singlePicture = ViewUtils.findView(this, R.id.cll_card_single_picture);
        singleGdtMedia = ViewUtils.findView(this, R.id.cll_card_single_gdt_media_view);
        singleVideoContainer = ViewUtils.findView(this, R.id.cll_card_single_video_container);
        singleBaiduMedia = ViewUtils.findView(this, R.id.cll_card_single_baidu_media);
        singleGmMedia = ViewUtils.findView(this, R.id.cll_card_single_gm_media);
        singlePictureParent = ViewUtils.findView(this, R.id.cll_card_single_picture_parent);
        singlePictureClose = ViewUtils.findView(this, R.id.cll_card_single_ad_close);
        adLogo = ViewUtils.findView(this, R.id.cll_ad_logo);
        singleAdLogoContainer = ViewUtils.findView(this, R.id.cll_single_ad_logo_container);

        singlePictureClose.setVisibility(GONE);
        singlePictureContainer.setVisibility(GONE);

        //广告类型1
        bigSinglePictureContainer = ViewUtils.findView(this, R.id.cll_ad_card_big_single_picture);
        bigSinglePictureIcon = ViewUtils.findView(this, R.id.cll_card_big_single_picture_icon);
        bigSinglePictureDesc = ViewUtils.findView(this, R.id.cll_card_big_single_picture_desc);
        bigSinglePictureTitle = ViewUtils.findView(this, R.id.cll_card_big_single_picture_title);
        bigSinglePicture = ViewUtils.findView(this, R.id.cll_card_big_single_picture);
        bigSinglePictureClose = ViewUtils.findView(this, R.id.cll_card_big_single_ad_close);

        bigSinglePictureClose.setVisibility(GONE);
        bigSinglePictureContainer.setVisibility(GONE);
        //广告类型3
        threePictureLayout = ViewUtils.findView(this, R.id.cll_ad_card_three_picture);
        threePictureIcon = ViewUtils.findView(this, R.id.cll_card_three_picture_icon);
        threePictureTitle = ViewUtils.findView(this, R.id.cll_card_three_picture_title);
        threePictureContainer = ViewUtils.findView(this, R.id.cll_card_three_picture_container);
        threePicture0 = ViewUtils.findView(this, R.id.cll_card_three_picture_0);
        threePicture1 = ViewUtils.findView(this, R.id.cll_card_three_picture_1);
        threePicture2 = ViewUtils.findView(this, R.id.cll_card_three_picture_2);
        threePictureClose = ViewUtils.findView(this, R.id.cll_card_three_ad_close);

        threePictureClose.setVisibility(GONE);
        threePictureLayout.setVisibility(GONE);

        //广告类型23、101
        bottomBigPicContainer = ViewUtils.findView(this, R.id.cll_bottom_big_pic_container);
        bottomBigPicIcon = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_icon);
        bottomBigPicTitle = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_title);
        bottomBigPicClose = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_close);
        bottomBigPicPicture = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_picture);
        bottomBigPicGdtMedia = ViewUtils.findView(this, R.id.cll_bottom_big_pic_gdt_media_view);
        bottomBigPicVideoContainer = ViewUtils.findView(this, R.id.cll_bottom_big_pic_video_container);
        bottomBigPicBaiduMedia = ViewUtils.findView(this, R.id.cll_bottom_big_pic_baidu_media);
        bottomBigPicDesc = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_desc);
        bottomBigAdLogo = ViewUtils.findView(this, R.id.cll_bottom_big_ad_logo);
        bottomBigPicTip = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_tip);

        bottomBigPicClose.setVisibility(GONE);
        bottomBigPicContainer.setVisibility(GONE);

        //广告类型35
        noPicContainer1 = ViewUtils.findView(this, R.id.cll_ad_no_pic_container_1);
        noPicTitle1 = ViewUtils.findView(this, R.id.cll_ad_no_pic_title_1);
        noPicDesc1 = ViewUtils.findView(this, R.id.cll_ad_no_pic_desc_1);
        noPicClose1 = ViewUtils.findView(this, R.id.cll_ad_no_pic_close_1);
        noPicTipContainer1 = ViewUtils.findView(this, R.id.cll_ad_no_pic_tip_container_1);
        noPicConfirm1 = ViewUtils.findView(this, R.id.cll_card_ad_no_pic_confirm_1);

        //广告类型34
        noPicContainer2 = ViewUtils.findView(this, R.id.cll_ad_no_pic_container_2);
        noPicTitle2 = ViewUtils.findView(this, R.id.cll_ad_no_pic_title_2);
        noPicDesc2 = ViewUtils.findView(this, R.id.cll_ad_no_pic_desc_2);
        noPicConfirm2 = ViewUtils.findView(this, R.id.cll_card_ad_no_pic_confirm_2);
        //广告类型26
        smallIconContainer2 = ViewUtils.findView(this, R.id.cll_small_icon_container_2);
        smallIconTitle2 = ViewUtils.findView(this, R.id.cll_small_icon_title_2);
        smallIconTip2 = ViewUtils.findView(this, R.id.cll_small_icon_tip_2);
        smallIconPicture2 = ViewUtils.findView(this, R.id.cll_small_icon_picture_2);
        smallIconDesc2 = ViewUtils.findView(this, R.id.cll_small_icon_desc_2);
        smallIconCloseContainer2 = ViewUtils.findView(this, R.id.cll_small_icon_close_container_2);
        smallIconClose2 = ViewUtils.findView(this, R.id.cll_small_icon_close_2);
        smallIconAdLogo = ViewUtils.findView(this, R.id.cll_small_icon_ad_logo);

        smallIconClose2.setVisibility(GONE);
        smallIconContainer2.setVisibility(GONE);


        //广告类型29、102
        bottomBigPicContainer3 = ViewUtils.findView(this, R.id.cll_bottom_big_pic_container_3);
        bigPicTitle3 = ViewUtils.findView(this, R.id.cll_big_pic_title_3);
        bigPicPicture3 = ViewUtils.findView(this, R.id.cll_big_pic_picture_3);
        gdtMediaView3 = ViewUtils.findView(this, R.id.cll_gdt_media_view_3);
        videoContainer3 = ViewUtils.findView(this, R.id.cll_video_container_3);
        bigPicBaiduMedia = ViewUtils.findView(this, R.id.cll_big_pic_baidu_media);
        bigPicDesc3 = ViewUtils.findView(this, R.id.cll_big_pic_desc_3);
        bigPicCloseContainer3 = ViewUtils.findView(this, R.id.cll_big_pic_close_container_3);
        bigPicClose3 = ViewUtils.findView(this, R.id.cll_big_pic_close_3);
        bigPicAdLogo = ViewUtils.findView(this, R.id.cll_big_pic_ad_logo);

        bigPicClose3.setVisibility(GONE);
        bottomBigPicContainer3.setVisibility(GONE);

        //文字链卡片
        textLinkLayout = ViewUtils.findView(this, R.id.layout_ad_text_link);
        textLinkIcon = ViewUtils.findView(this, R.id.icon_ad_text_link);
        textLinkButton = ViewUtils.findView(this, R.id.btn_ad_text_link);
        textLinkContent = ViewUtils.findView(this, R.id.content_ad_text_link);
        textLinkContentLayout = ViewUtils.findView(this, R.id.content_ad_text_link_layout);
        textLinkLogo = ViewUtils.findView(this, R.id.logo_ad_text_link);
        textLinkClose = ViewUtils.findView(this, R.id.close_ad_text_link);
        textLinkCloseLayout = ViewUtils.findView(this, R.id.close_ad_text_link_layout);
        textLinkLogoContainer = ViewUtils.findView(this, R.id.cll_logo_ad_text_link_container);

        textLinkLayout.setVisibility(GONE);

        //单图卡片
        singleImageLayout = ViewUtils.findView(this, R.id.layout_ad_single_image);
        singleImage = ViewUtils.findView(this, R.id.img_ad_single_image);
        singleImageLogo = ViewUtils.findView(this, R.id.logo_ad_single_image);
        singleImageClose = ViewUtils.findView(this, R.id.close_ad_single_image);
        singleImageCloseLayout = ViewUtils.findView(this, R.id.close_ad_single_image_layout);

        singleImageLayout.setVisibility(GONE);

        //浮窗卡片
        floatingImageLayout = ViewUtils.findView(this, R.id.layout_ad_single_image_float);
        floatingGif = ViewUtils.findView(this, R.id.img_ad_single_image_float);
        floatingLogo = ViewUtils.findView(this, R.id.logo_ad_single_image_float);
        floatingClose = ViewUtils.findView(this, R.id.close_ad_single_image_float);
        floatingCloseLayout = ViewUtils.findView(this, R.id.close_ad_single_image_layout_float);

        floatingImageLayout.setVisibility(GONE);
    }

    /**
     * 广告类型4
     */
    private void showBanner(Drawable drawable, String tag, int height) {
        setAdViewVisibility(bannerLayout);
        // The height follows the drawable's aspect ratio: a height argument of 1000 with an 800 ×
        // 200 drawable gives 1000 × 200 / 800 = 250. A zero or negative argument keeps the
        // layout's own height, and the drawable must report a positive intrinsic width.
        if (height > 0) {
            bannerPicture.getLayoutParams().height = height * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        bannerPicture.setImageDrawable(drawable);
        // The tag is the wrapper label, or a fixed default when the label is empty.
        bannerIcon.setText(tag);
    }

    /**
     * 广告类型2、201
     */
    private void showSinglePicture(AdWrapper adWrapper, String desc, String title, Drawable[] drawables, String tag, int scaleType, String logoUrl) {
        // && binds tighter than ||. The card is filled for exactly one drawable, or for any video
        // ad whatever its drawables. Otherwise nothing changes and the previously shown card
        // stays.
        if (drawables != null && drawables.length == 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(singlePictureContainer);
            // setAdStyle passes the model title as desc and the model description as title, so
            // desc goes to the title view and title to the description view.
            singlePictureTitle.setText(desc);
            singlePictureDesc.setText(title);
            // The picture is half of the screen width minus 28dp. On a 1080px screen at density 3
            // that is (1080 − 84) / 2 = 498px wide, and the default ratio gives 498 × 2 / 3 =
            // 332px high. The height uses adWrapper.getScaleType(), which is the same value
            // setAdStyle passes as scaleType.
            int widthScreen = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 28);
            int widthPicture = widthScreen / 2;
            int heightPicture = calculateHeight(widthPicture, adWrapper.getScaleType());

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) singlePicture.getLayoutParams();
            layoutParams1.width = widthPicture;
            layoutParams1.height = heightPicture;
            singlePicture.setLayoutParams(layoutParams1);

            // The row takes the picture height, so its height follows the picture's ratio.
            ViewGroup.LayoutParams layoutParams = singlePictureContainer.getLayoutParams();
            layoutParams.height = heightPicture;
            singlePictureContainer.setLayoutParams(layoutParams);

            // The three media views and the video container get the same width and height as the
            // picture, so whichever one is shown fills the same area.
            ViewGroup.LayoutParams layoutParams2 = singleGdtMedia.getLayoutParams();
            layoutParams2.width = widthPicture;
            layoutParams2.height = heightPicture;

            ViewGroup.LayoutParams layoutParams3 = singleVideoContainer.getLayoutParams();
            layoutParams3.width = widthPicture;
            layoutParams3.height = heightPicture;
            ViewGroup.LayoutParams layoutParams4 = singleBaiduMedia.getLayoutParams();
            layoutParams4.width = widthPicture;
            layoutParams4.height = heightPicture;
            ViewGroup.LayoutParams layoutParams5 = singleGmMedia.getLayoutParams();
            layoutParams5.width = widthPicture;
            layoutParams5.height = heightPicture;

            // Video ads pick their player by the kind of wrapper. The checks run in order and only
            // the first match applies; a video of a kind that matches none leaves the slot
            // visibilities from the previous ad.
            if (adWrapper.isVideoAd()) {
                // For a unified ad the Gdt media view is shown only when the ad's pattern type is
                // 2. Any other pattern leaves the visibilities as they were.
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        singlePicture.setVisibility(GONE);
                        singleGdtMedia.setVisibility(VISIBLE);
                        singleVideoContainer.setVisibility(GONE);
                        singleBaiduMedia.setVisibility(GONE);
                        singleGmMedia.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    singlePicture.setVisibility(GONE);
                    singleGdtMedia.setVisibility(GONE);
                    singleVideoContainer.setVisibility(VISIBLE);
                    singleBaiduMedia.setVisibility(GONE);
                    singleGmMedia.setVisibility(GONE);
                    // A feed ad supplies its own player view, which goes into the generic video
                    // container.
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    // The view is added only when it has no parent, because Android refuses to add
                    // a view that is already attached elsewhere. A view still held by another
                    // container stays there, and this container keeps its old content.
                    if (adView != null && adView.getParent() == null) {
                        singleVideoContainer.removeAllViews();
                        singleVideoContainer.addView(adView);
                    }
                } else if (adWrapper.isBaiduNativeResponse()) {
                    singlePicture.setVisibility(GONE);
                    singleGdtMedia.setVisibility(GONE);
                    singleVideoContainer.setVisibility(GONE);
                    singleBaiduMedia.setVisibility(VISIBLE);
                    singleGmMedia.setVisibility(GONE);
                    // The Baidu media view receives the response and then renders it.
                    singleBaiduMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    singleBaiduMedia.render();
                } else if (adWrapper.isKsVideoNativeAd()) {
                    singlePicture.setVisibility(GONE);
                    singleGdtMedia.setVisibility(GONE);
                    singleVideoContainer.setVisibility(VISIBLE);
                    singleBaiduMedia.setVisibility(GONE);
                    singleGmMedia.setVisibility(GONE);
                    // Videos start muted, and dataFlowAutoStart follows the wrapper's
                    // isAutoPlayAlways flag.
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    // The Ks ad builds its video view from the context and config. The view is
                    // attached under the same no-parent rule as the feed ad view.
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        singleVideoContainer.removeAllViews();
                        singleVideoContainer.addView(videoView);
                    }
                }else if(adWrapper.isGMNativeAd()) {
                    singlePicture.setVisibility(GONE);
                    singleGdtMedia.setVisibility(GONE);
                    singleVideoContainer.setVisibility(GONE);
                    singleBaiduMedia.setVisibility(GONE);
                    singleGmMedia.setVisibility(VISIBLE);
                }
            } else {
                // Image ads reach this branch only with exactly one drawable, by the check at the
                // top, so drawables[0] is always present here.
                singlePicture.setVisibility(VISIBLE);
                singleGdtMedia.setVisibility(GONE);
                singleVideoContainer.setVisibility(GONE);
                singleBaiduMedia.setVisibility(GONE);
                singleGmMedia.setVisibility(GONE);
                singlePicture.setImageDrawable(drawables[0]);
            }
            // Child views left in singlePictureParent are dropped and the parent hidden.
            // clearSinglePictureParent does the same clearing from outside.
            singlePictureParent.removeAllViews();
            singlePictureParent.setVisibility(GONE);
            singlePictureIcon.setText(tag);

            // An empty logo URL hides the logo. Otherwise Glide loads it with the application
            // context, so the request follows the application's lifecycle instead of this view's
            // Activity.
            if (TextUtils.isEmpty(logoUrl)) {
                adLogo.setVisibility(GONE);
            } else {
                adLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(logoUrl).into(adLogo);
            }

            // GM ads hide the app's own logo container and register a GMViewBinder naming the ids
            // of the title, description, media view and logo container in the
            // cll_inflate_card_ad_view layout. For image ads the picture is also named as the main
            // image.
            if (adWrapper.isGMNativeAd()) {
                singleAdLogoContainer.setVisibility(GONE);
                if (adWrapper.isVideoAd()) {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            titleId(R.id.cll_card_single_picture_title).
                            descriptionTextId(R.id.cll_card_single_picture_desc).
                            mediaViewIdId(R.id.cll_card_single_gm_media).
                            logoLayoutId(R.id.cll_single_gm_ad_logo_container).
                            build());
                } else {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            titleId(R.id.cll_card_single_picture_title).
                            descriptionTextId(R.id.cll_card_single_picture_desc)
                            .mainImageId(R.id.cll_card_single_picture).
                                    mediaViewIdId(R.id.cll_card_single_gm_media).
                                    logoLayoutId(R.id.cll_single_gm_ad_logo_container).
                            build());
                }
            }
        }
    }

    /**
     * 广告类型1
     */
    private void showBigSinglePicture(String desc, String title, Drawable[] drawables, String tag) {
        // Needs at least one drawable and shows only the first. As in showSinglePicture, desc (the
        // model title) goes to the title view and title to the description view.
        if (drawables == null || drawables.length < 1) return;
        setAdViewVisibility(bigSinglePictureContainer);
        bigSinglePictureTitle.setText(desc);
        bigSinglePictureDesc.setText(title);
        bigSinglePicture.setImageDrawable(drawables[0]);
        bigSinglePictureIcon.setText(tag);
    }

    /**
     * 广告类型3
     */
    private void showThreePicture(String desc, String title, Drawable[] drawables, String tag) {
        // Indexes 1 and 2 are left empty when fewer than three drawables arrive.
        if (drawables == null || drawables.length <= 0) return;
        setAdViewVisibility(threePictureLayout);
        // desc receives the model title from setAdStyle.
        threePictureTitle.setText(desc);
        threePicture0.setImageDrawable(drawables[0]);
        threePicture1.setImageDrawable(drawables.length > 1 ? drawables[1] : null);
        threePicture2.setImageDrawable(drawables.length > 2 ? drawables[2] : null);
        threePictureIcon.setText(tag);

    }

    /**
     * 广告类型23、101
     */
    private void showBigPicBottom(AdWrapper adWrapper, String desc, String title, Drawable[] drawables, String logoUrl, int scaleType) {
        // Accepts exactly two drawables, for video and image ads alike. The image branch shows the
        // second one, and any other count leaves the view unchanged.
        if (drawables != null && drawables.length == 2) {
            setAdViewVisibility(bottomBigPicContainer);
            bottomBigPicTitle.setText(desc);
            // setFakeBoldText makes the paint draw bold strokes without a bold font.
            bottomBigPicTitle.getPaint().setFakeBoldText(true);
            bottomBigPicDesc.setText(title);
            // The small icon comes from the wrapper's fallback image URL, not from the drawables.
            Glide.with(getContext().getApplicationContext()).load(adWrapper.getFallbackImageUrl()).into(bottomBigPicIcon);
            // The width is the screen minus 60dp. At 1080px and density 3 that is 900px, so the
            // default ratio gives 600px and ratio 1 gives 900 / 16 × 9 = 506px. Only the heights
            // are set, and the widths stay as the layout defines them.
            int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 60);
            int height = calculateHeight(screenWidth, scaleType);
            bottomBigPicPicture.getLayoutParams().height = height;
            bottomBigPicGdtMedia.getLayoutParams().height = height;
            bottomBigPicVideoContainer.getLayoutParams().height = height;
            bottomBigPicBaiduMedia.getLayoutParams().height = height;

            // The player is chosen as in showSinglePicture, except that there is no GM branch
            // here.
            if (adWrapper.isVideoAd()) {
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        bottomBigPicPicture.setVisibility(GONE);
                        bottomBigPicGdtMedia.setVisibility(VISIBLE);
                        bottomBigPicVideoContainer.setVisibility(GONE);
                        bottomBigPicBaiduMedia.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    bottomBigPicPicture.setVisibility(GONE);
                    bottomBigPicGdtMedia.setVisibility(GONE);
                    bottomBigPicVideoContainer.setVisibility(VISIBLE);
                    bottomBigPicBaiduMedia.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        bottomBigPicVideoContainer.removeAllViews();
                        bottomBigPicVideoContainer.addView(adView);
                    }
                } else if (adWrapper.isBaiduNativeResponse()) {
                    bottomBigPicPicture.setVisibility(GONE);
                    bottomBigPicGdtMedia.setVisibility(GONE);
                    bottomBigPicVideoContainer.setVisibility(GONE);
                    bottomBigPicBaiduMedia.setVisibility(VISIBLE);
                    bottomBigPicBaiduMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    bottomBigPicBaiduMedia.render();
                } else if (adWrapper.isKsVideoNativeAd()) {
                    bottomBigPicPicture.setVisibility(GONE);
                    bottomBigPicGdtMedia.setVisibility(GONE);
                    bottomBigPicVideoContainer.setVisibility(VISIBLE);
                    bottomBigPicBaiduMedia.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        bottomBigPicVideoContainer.removeAllViews();
                        bottomBigPicVideoContainer.addView(videoView);
                    }
                }
            } else {
                bottomBigPicPicture.setVisibility(VISIBLE);
                bottomBigPicGdtMedia.setVisibility(GONE);
                bottomBigPicVideoContainer.setVisibility(GONE);
                bottomBigPicBaiduMedia.setVisibility(GONE);
                // The second drawable is the main picture.
                bottomBigPicPicture.setImageDrawable(drawables[1]);
            }
            // logoUrl is the wrapper title passed by setAdStyle and is loaded as an image URL.
            if (TextUtils.isEmpty(logoUrl)) {
                bottomBigAdLogo.setVisibility(GONE);
            } else {
                bottomBigAdLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(logoUrl).into(bottomBigAdLogo);
            }

            // When the label is empty, the tip keeps whatever text it showed before.
            if (!TextUtils.isEmpty(adWrapper.getLabel())) {
                bottomBigPicTip.setText(adWrapper.getLabel());
            }
        }
    }

    /**
     * 广告类型35
     */
    private void showNoPicFirst(String desc, String title) {
        // The style 35 text card. desc (the model title) is the bold heading, title is the line
        // under it, and the confirm text is bolded too.
        setAdViewVisibility(noPicContainer1);
        noPicTitle1.setText(desc);
        noPicTitle1.getPaint().setFakeBoldText(true);
        noPicDesc1.setText(title);
        noPicConfirm1.getPaint().setFakeBoldText(true);
    }

    /**
     * 广告类型34
     */
    private void showNoPicSecond(String desc, String title) {
        setAdViewVisibility(noPicContainer2);
        // Headings longer than nine characters are cut to nine plus "...": a twelve-character
        // title shows its first nine characters followed by the dots. Length counts UTF-16 units,
        // and a null or empty desc passes through unchanged.
        if (!TextUtils.isEmpty(desc) && desc.length() > 9) {
            desc = desc.substring(0, 9) + "...";
        }
        noPicTitle2.setText(desc);
        noPicTitle2.getPaint().setFakeBoldText(true);
        noPicDesc2.setText(title);
        noPicConfirm2.getPaint().setFakeBoldText(true);
    }

    /**
     * 广告类型26
     */
    private void showSinglePictureSmall(String desc, String tag, String logoUrl, Drawable[] drawables, String title) {
        // setAdStyle passes the model title as desc, the model description as tag, the label as
        // logoUrl and the wrapper title as title. The description view therefore shows the model
        // description, and the title view the model title.
        setAdViewVisibility(smallIconContainer2);
        smallIconDesc2.setText(tag);
        smallIconTitle2.setText(desc);
        smallIconTitle2.getPaint().setFakeBoldText(true);
        // Without a drawable, the picture keeps whatever it showed last.
        if (drawables != null && drawables.length >= 1) {
            smallIconPicture2.setImageDrawable(drawables[0]);
        }
        // logoUrl holds the label text from setAdStyle and is shown as text in the tip. It is
        // never empty there, because an empty label is replaced by a default first.
        if (!TextUtils.isEmpty(logoUrl)) {
            smallIconTip2.setText(logoUrl);
        }
        // title holds adWrapper.getTitle() and is loaded as the logo image URL. An empty value
        // hides the logo.
        if (TextUtils.isEmpty(title)) {
            smallIconAdLogo.setVisibility(GONE);
        } else {
            smallIconAdLogo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(title).into(smallIconAdLogo);
        }
    }

    /**
     * 广告类型29、102
     */
    private void showBottomBigPicture(AdWrapper adWrapper, String desc, String title, String tag, Drawable[] drawables, String logoUrl) {
        // Accepts exactly one drawable, or any video ad.
        if (drawables != null && drawables.length == 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(bottomBigPicContainer3);
            // The width is the screen minus 24dp. At 1080px and density 3 that is 1008px, giving
            // 567px at ratio 1 and 672px with the default ratio, all from
            // adWrapper.getScaleType().
            int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 24);
            int height = calculateHeight(screenWidth, adWrapper.getScaleType());
            bigPicPicture3.getLayoutParams().height = height;
            gdtMediaView3.getLayoutParams().height = height;
            videoContainer3.getLayoutParams().height = height;
            bigPicBaiduMedia.getLayoutParams().height = height;
            // The model description goes to the description view and the model title to the title
            // view.
            bigPicDesc3.setText(title);
            bigPicTitle3.setText(desc);
            // The player is chosen in the same order as in showBigPicBottom, with no GM branch.
            if (adWrapper.isVideoAd()) {
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        bigPicPicture3.setVisibility(GONE);
                        gdtMediaView3.setVisibility(VISIBLE);
                        videoContainer3.setVisibility(GONE);
                        bigPicBaiduMedia.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    bigPicPicture3.setVisibility(GONE);
                    gdtMediaView3.setVisibility(GONE);
                    videoContainer3.setVisibility(VISIBLE);
                    bigPicBaiduMedia.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        videoContainer3.removeAllViews();
                        videoContainer3.addView(adView);
                    }
                } else if (adWrapper.isBaiduNativeResponse()) {
                    bigPicPicture3.setVisibility(GONE);
                    gdtMediaView3.setVisibility(GONE);
                    videoContainer3.setVisibility(GONE);
                    bigPicBaiduMedia.setVisibility(VISIBLE);
                    bigPicBaiduMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    bigPicBaiduMedia.render();
                } else if (adWrapper.isKsVideoNativeAd()) {
                    bigPicPicture3.setVisibility(GONE);
                    gdtMediaView3.setVisibility(GONE);
                    videoContainer3.setVisibility(VISIBLE);
                    bigPicBaiduMedia.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        videoContainer3.removeAllViews();
                        videoContainer3.addView(videoView);
                    }
                }
            } else {
                bigPicPicture3.setVisibility(VISIBLE);
                gdtMediaView3.setVisibility(GONE);
                videoContainer3.setVisibility(GONE);
                bigPicBaiduMedia.setVisibility(GONE);
                // Image ads get here only with exactly one drawable, so index 0 exists.
                bigPicPicture3.setImageDrawable(drawables[0]);
            }

            if (TextUtils.isEmpty(logoUrl)) {
                bigPicAdLogo.setVisibility(GONE);
            } else {
                bigPicAdLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(logoUrl).into(bigPicAdLogo);
            }
        }
    }

    /**
     * 广告类型13、202
     */
    private void showBottomLeftSmallPicture(AdWrapper adWrapper, String desc, String title, Drawable[] drawables, boolean hideTag,
                                            String extraInfo, String tag, int scaleType, String logoUrl) {
        if (drawables != null && drawables.length == 1 || adWrapper.isVideoAd()) {
            // The first accepted call looks up this card's views and hides its close button and
            // container. Later calls reuse the fields.
            if (bottomLeftSmallContainer == null) {
                bottomLeftSmallContainer = ViewUtils.findView(this, R.id.cll_ad_line_bottom_left_small_picture);
                bottomLeftSmallDesc = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_desc);
                bottomLeftSmallTitle = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_title);
                bottomLeftSmallIcon = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_icon);
                bottomLeftSmallPicture = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture);
                bottomLeftSmallParent = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_parent);
                bottomLeftSmallIconLabel = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_icon);
                bottomLeftSmallClose = ViewUtils.findView(this, R.id.cll_line_left_small_ad_close);
                bottomLeftAdLogo = ViewUtils.findView(this, R.id.cll_line_bottom_left_ad_logo);
                bottomLeftGdtMedia = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_gdt_media_view);
                bottomLeftVideoContainer = ViewUtils.findView(this, R.id.cll_line_bottom_left_small_video_container);
                bottomLeftBdMedia = ViewUtils.findView(this, R.id.cll_line_bottom_left_bd_media_view);

                bottomLeftSmallClose.setVisibility(GONE);
                bottomLeftSmallContainer.setVisibility(GONE);
            }
            // The container was hidden just above on the first call, and this call reveals it.
            setAdViewVisibility(bottomLeftSmallContainer);
            // Same sizing as showSinglePicture: half of the screen width minus 28dp, e.g. 498px
            // wide and 332px high on 1080px at density 3 with the default ratio.
            int widthScreen = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 28);
            int widthPicture = widthScreen / 2;
            int heightPicture = calculateHeight(widthPicture, adWrapper.getScaleType());

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLeftSmallPicture.getLayoutParams();
            layoutParams.width = widthPicture;
            layoutParams.height = heightPicture;
            // Only the picture's params are set back with setLayoutParams. The media views below
            // get their sizes written into their existing params objects.
            bottomLeftSmallPicture.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = bottomLeftGdtMedia.getLayoutParams();
            layoutParams1.width = widthPicture;
            layoutParams1.height = heightPicture;
            ViewGroup.LayoutParams layoutParams2 = bottomLeftVideoContainer.getLayoutParams();
            layoutParams2.width = widthPicture;
            layoutParams2.height = heightPicture;
            ViewGroup.LayoutParams layoutParams3 = bottomLeftBdMedia.getLayoutParams();
            layoutParams3.width = widthPicture;
            layoutParams3.height = heightPicture;

            // Same player order as showSinglePicture, without the GM branch.
            if (adWrapper.isVideoAd()) {
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        bottomLeftSmallPicture.setVisibility(GONE);
                        bottomLeftGdtMedia.setVisibility(VISIBLE);
                        bottomLeftVideoContainer.setVisibility(GONE);
                        bottomLeftBdMedia.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    bottomLeftSmallPicture.setVisibility(GONE);
                    bottomLeftGdtMedia.setVisibility(GONE);
                    bottomLeftVideoContainer.setVisibility(VISIBLE);
                    bottomLeftBdMedia.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        bottomLeftVideoContainer.removeAllViews();
                        bottomLeftVideoContainer.addView(adView);
                    }
                } else if (adWrapper.isBaiduNativeResponse()) {
                    bottomLeftSmallPicture.setVisibility(GONE);
                    bottomLeftGdtMedia.setVisibility(GONE);
                    bottomLeftVideoContainer.setVisibility(GONE);
                    bottomLeftBdMedia.setVisibility(VISIBLE);
                    bottomLeftBdMedia.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    bottomLeftBdMedia.render();
                } else if (adWrapper.isKsVideoNativeAd()) {
                    bottomLeftSmallPicture.setVisibility(GONE);
                    bottomLeftGdtMedia.setVisibility(GONE);
                    bottomLeftVideoContainer.setVisibility(VISIBLE);
                    bottomLeftBdMedia.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        bottomLeftVideoContainer.removeAllViews();
                        bottomLeftVideoContainer.addView(videoView);
                    }
                }
            } else {
                bottomLeftSmallPicture.setVisibility(VISIBLE);
                bottomLeftGdtMedia.setVisibility(GONE);
                bottomLeftVideoContainer.setVisibility(GONE);
                bottomLeftBdMedia.setVisibility(GONE);
                bottomLeftSmallPicture.setImageDrawable(drawables[0]);
            }
            // The model description goes to the description view and the model title to the title
            // view.
            bottomLeftSmallDesc.setText(title);
            bottomLeftSmallTitle.setText(desc);
            // Child views left in the parent from an earlier show are removed and the parent is
            // hidden.
            bottomLeftSmallParent.removeAllViews();
            bottomLeftSmallParent.setVisibility(GONE);
            // hideTag toggles bottomLeftSmallIconLabel. That field was looked up by the same id as
            // bottomLeftSmallIcon, so this hides or shows the view that carries the tag text.
            bottomLeftSmallIconLabel.setVisibility(hideTag ? GONE : VISIBLE);
            // setAdStyle always passes a non-empty tag, so the text is set on every call from
            // there.
            if (!TextUtils.isEmpty(tag)) {
                bottomLeftSmallIcon.setText(tag);
            }
            // logoUrl is the wrapper title and is loaded as the logo image.
            if (TextUtils.isEmpty(logoUrl)) {
                bottomLeftAdLogo.setVisibility(GONE);
            } else {
                bottomLeftAdLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(logoUrl).into(bottomLeftAdLogo);
            }
        }
    }

    /**
     * 广告类型104、106
     */
    private void showAllPicSecond(AdStyleModel adStyleModel, String desc, Drawable[] drawables, String tag, boolean isMask) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Accepts exactly one drawable, or any video ad.
        if (drawables != null && drawables.length == 1 || adWrapper.isVideoAd()) {
            // Views are looked up and sized only once. The heights come from the scale type of the
            // first ad shown here; later image ads keep them, and only the portrait video branch
            // below changes the media heights again.
            if (allPicContainer2 == null) {
                allPicContainer2 = ViewUtils.findView(this, R.id.cll_all_pic_container_2);
                allPicPicture2 = ViewUtils.findView(this, R.id.cll_all_pic_picture_2);
                allPicHuaweiMedia2 = ViewUtils.findView(this, R.id.cll_all_pic_huawei_media_view_2);
                allPicGdtMedia2 = ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_2);
                allPicVideoContainer2 = ViewUtils.findView(this, R.id.cll_all_pic_video_container_2);
                allPicCloseContainer2 = ViewUtils.findView(this, R.id.cll_all_pic_close_container_2);
                allPicClose2 = ViewUtils.findView(this, R.id.cll_all_pic_close_2);
                bottomBigPicDesc2 = ViewUtils.findView(this, R.id.cll_bottom_big_pic_ad_desc_2);
                allPicAdLogo2 = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo_2);
                bottomDescContainer = ViewUtils.findView(this, R.id.cll_bottom_desc_container);
                contentContainerAlt = ViewUtils.findView(this, R.id.cll_content_container);
                topMasking2 = ViewUtils.findView(this, R.id.cll_top_masking_2);
                bottomMasking2 = ViewUtils.findView(this, R.id.cll_bottom_masking_2);

                allPicClose2.setVisibility(GONE);
                allPicContainer2.setVisibility(GONE);
                // The width is the screen minus 52dp. At 1080px and density 3 that is 924px,
                // giving 616px with the default ratio, 519px at ratio 1 and 462px at ratio 2.
                int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52);
                int height = calculateHeight(screenWidth, adWrapper.getScaleType());
                allPicPicture2.getLayoutParams().height = height;
                allPicGdtMedia2.getLayoutParams().height = height;
                allPicVideoContainer2.getLayoutParams().height = height;
                allPicHuaweiMedia2.getLayoutParams().height = height;
                // The content gets 12dp on every side. The video branches below rewrite these
                // margins on each show.
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainerAlt.getLayoutParams();
                containerParams.setMargins(
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12)
                );
            }

            // The description is set here, before the mask check that may clear it.
            bottomBigPicDesc2.setText(desc);
            setAdViewVisibility(allPicContainer2);
            allPicCloseContainer2.setBackgroundResource(R.drawable.cll_bg_ad_close);

            // isMask is false only for style 106. A 106 video drops the text backdrop and empties
            // the description, while style 104 and all image ads keep the backdrop.
            if (!isMask && adWrapper.isVideoAd()) {
                bottomDescContainer.setBackgroundResource(0);
                bottomBigPicDesc2.setText("");
            } else {
                bottomDescContainer.setBackgroundResource(R.drawable.cll_bg_ad_card_bottom_big_pic_text);
            }

            if (adWrapper.isVideoAd()) {
                //竖屏视频
                if (adWrapper.getScaleType() == 2) {
                    int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52);
                    int horizontalHeight = calculateHeight(screenWidth, 1);
                    allPicGdtMedia2.getLayoutParams().height = horizontalHeight;
                    allPicHuaweiMedia2.getLayoutParams().height = horizontalHeight;
                    allPicVideoContainer2.getLayoutParams().height = horizontalHeight;
                    //上下需要遮盖的高度
                    double maskHeightTemp = (
                            horizontalHeight - calculateHeight(
                                    DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52),
                                    2
                            )) / 2.0;
                    // The cast truncates toward zero, so the half pixel of an odd difference is
                    // dropped.
                    int maskHeight = (int) maskHeightTemp;
                    topMasking2.getLayoutParams().height = maskHeight;
                    topMasking2.setVisibility(VISIBLE);
                    bottomMasking2.getLayoutParams().height = maskHeight;
                    bottomMasking2.setVisibility(VISIBLE);
                    //设置内容布局顶部和底部留白，展示出遮盖区
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainerAlt.getLayoutParams();
                    // The top and bottom margins are 12dp minus the mask, e.g. 36 − 28 = 8px at
                    // density 3. When the mask is taller than 12dp they go negative, pulling the
                    // content outward.
                    containerParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            DimenUtils.dp2px(getContext(), 12) - maskHeight,
                            DimenUtils.dp2px(getContext(), 12),
                            DimenUtils.dp2px(getContext(), 12) - maskHeight
                    );
                    // The description's bottom margin equals the mask height, so the text sits
                    // just above the bottom mask.
                    ViewGroup.MarginLayoutParams descparams = (ViewGroup.MarginLayoutParams) bottomDescContainer.getLayoutParams();
                    descparams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 12),
                            maskHeight
                    );
                } else {
                    // Other videos restore the plain 12dp margins and hide the masks, undoing a
                    // previous portrait layout on the reused views.
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainerAlt.getLayoutParams();
                    containerParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                            DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12)
                    );
                    ViewGroup.MarginLayoutParams descparams = (ViewGroup.MarginLayoutParams) bottomDescContainer.getLayoutParams();
                    descparams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 12),
                            0
                    );
                    topMasking2.setVisibility(GONE);
                    bottomMasking2.setVisibility(GONE);
                }

                // The order here is unified, feed, Ks and then Huawei NativeAd; there is no Baidu
                // or GM branch for this style.
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        allPicPicture2.setVisibility(GONE);
                        allPicGdtMedia2.setVisibility(VISIBLE);
                        allPicVideoContainer2.setVisibility(GONE);
                        allPicHuaweiMedia2.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    allPicPicture2.setVisibility(GONE);
                    allPicGdtMedia2.setVisibility(GONE);
                    allPicVideoContainer2.setVisibility(VISIBLE);
                    allPicHuaweiMedia2.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        allPicVideoContainer2.removeAllViews();
                        allPicVideoContainer2.addView(adView);
                    }
                } else if (adWrapper.isKsVideoNativeAd()) {
                    allPicPicture2.setVisibility(GONE);
                    allPicGdtMedia2.setVisibility(GONE);
                    allPicVideoContainer2.setVisibility(VISIBLE);
                    allPicHuaweiMedia2.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        allPicVideoContainer2.removeAllViews();
                        allPicVideoContainer2.addView(videoView);
                    }
                } else if (adWrapper.isNativeAd()) {
                    allPicPicture2.setVisibility(GONE);
                    allPicGdtMedia2.setVisibility(GONE);
                    allPicVideoContainer2.setVisibility(GONE);
                    allPicHuaweiMedia2.setVisibility(VISIBLE);
                    // The model's native ad is pointed at the Huawei media view first, and then
                    // that view receives the content of the wrapper's NativeAd.
                    adStyleModel.getNativeAd().setMediaView(allPicHuaweiMedia2);
                    allPicHuaweiMedia2.setMediaContent(((NativeAd) adWrapper.getAdObject()).getMediaContent());
                }
            } else {
                // Image ads show the picture and the description, hide every media view and mask,
                // and restore the plain margins left by any earlier video.
                bottomDescContainer.setVisibility(VISIBLE);
                allPicPicture2.setVisibility(VISIBLE);
                allPicGdtMedia2.setVisibility(GONE);
                allPicHuaweiMedia2.setVisibility(GONE);
                allPicVideoContainer2.setVisibility(GONE);
                bottomMasking2.setVisibility(GONE);
                topMasking2.setVisibility(GONE);
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainerAlt.getLayoutParams();
                containerParams.setMargins(
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12)
                );
                ViewGroup.MarginLayoutParams descparams = (ViewGroup.MarginLayoutParams) bottomDescContainer.getLayoutParams();
                descparams.setMargins(
                        DimenUtils.dp2px(getContext(), 12),
                        0,
                        DimenUtils.dp2px(getContext(), 12),
                        0
                );
                // At least one drawable is guaranteed here, since image ads pass the check only
                // with exactly one.
                allPicPicture2.setImageDrawable(drawables[0]);
            }
            // tag holds adWrapper.getTitle() and is loaded as the logo image URL.
            if (TextUtils.isEmpty(tag)) {
                allPicAdLogo2.setVisibility(GONE);
            } else {
                allPicAdLogo2.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(tag).into(allPicAdLogo2);
            }
        }
    }

    /**
     * 广告类型108
     */
    private void showAllPicThird(AdStyleModel adStyleModel, Drawable[] drawables, String tag) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Accepts one or more drawables, or any video ad; only drawables[0] is ever shown.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            // The first accepted call looks up every view of this card and hides the close button
            // and container.
            if (allPicContainer3 == null) {
                allPicContainer3 = ViewUtils.findView(this, R.id.cll_all_pic_container_3);
                contentContainer3 = ViewUtils.findView(this, R.id.cll_content_container_3);
                allPicSelfViewContainer3 = ViewUtils.findView(this, R.id.cll_all_pic_self_view_container_3);
                strokeContainer3 = ViewUtils.findView(this, R.id.cll_stroke_container_3);
                allPicPicture3 = ViewUtils.findView(this, R.id.cll_all_pic_picture_3);
                allPicHuaweiMedia3 = ViewUtils.findView(this, R.id.cll_all_pic_huawei_media_view_3);
                allPicGdtMedia3 = ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_3);
                allPicVideoContainer3 = ViewUtils.findView(this, R.id.cll_all_pic_video_container_3);
                allPicCloseContainer3 = ViewUtils.findView(this, R.id.cll_all_pic_close_container_3);
                allPicClose3 = ViewUtils.findView(this, R.id.cll_all_pic_close_3);
                allPicAdLogoOne3 = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo_1_3);
                topMasking3 = ViewUtils.findView(this, R.id.cll_top_masking_3);
                bottomMasking3 = ViewUtils.findView(this, R.id.cll_bottom_masking_3);
                bottomTipContainer3 = ViewUtils.findView(this, R.id.cll_bottom_tip_container_3);
                allPicTipOne3 = ViewUtils.findView(this, R.id.cll_all_pic_tip_1_3);
                allPicAnimate3 = ViewUtils.findView(this, R.id.cll_all_pic_animate_3);
                downloadInfoContainer3 = ViewUtils.findView(this, R.id.cll_download_info_container_3);
                appVersion3 = ViewUtils.findView(this, R.id.cll_app_version_3);
                appPublisher3 = ViewUtils.findView(this, R.id.cll_app_publisher_3);
                appPrivacy3 = ViewUtils.findView(this, R.id.cll_app_privacy_3);
                appPermission3 = ViewUtils.findView(this, R.id.cll_app_permission_3);
                allPicBdMedia3 = ViewUtils.findView(this, R.id.cll_all_pic_bd_media_view_3);
                bottomAreaContainer3 = ViewUtils.findView(this, R.id.cll_bottom_area_container_3);
                adArrow3 = ViewUtils.findView(this, R.id.cll_ad_arrow_3);
                allPicAdLogo3 = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo_3);
                allPicTip3 = ViewUtils.findView(this, R.id.cll_all_pic_tip_3);

                allPicClose3.setVisibility(GONE);
                allPicContainer3.setVisibility(GONE);
                // The initial height uses the screen width minus 28dp, while the portrait video
                // branch below works with minus 52dp. At 1080px and density 3 the default ratio
                // gives 996 × 2 / 3 = 664px.
                int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 28);
                int height = calculateHeight(screenWidth, adWrapper.getScaleType());
                allPicPicture3.getLayoutParams().height = height;
                allPicGdtMedia3.getLayoutParams().height = height;
                allPicVideoContainer3.getLayoutParams().height = height;
                allPicSelfViewContainer3.getLayoutParams().height = height;
                allPicHuaweiMedia3.getLayoutParams().height = height;
                allPicBdMedia3.getLayoutParams().height = height;
            }
            setAdViewVisibility(allPicContainer3);

            // Download info starts hidden and both link rects are emptied, so no links from a
            // previous ad are reported for this one. The three checks below may show the row
            // again, each later match overwriting the texts of an earlier one.
            downloadInfoContainer3.setVisibility(GONE);
            privacyRect.setEmpty();
            permissionRect.setEmpty();

            // A unified ad shows the row only when it carries app MIIT info.
            if (adWrapper.isNativeUnifiedADData()) {
                NativeUnifiedADAppMiitInfo unifiedADAppMiitInfo = ((NativeUnifiedADData) adWrapper.getAdObject()).getAppMiitInfo();
                if (unifiedADAppMiitInfo != null) {

                    // Debug logs of the app fields.
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + unifiedADAppMiitInfo.getVersionName() +
                            " + " + unifiedADAppMiitInfo.getAuthorName() +
                            " +  " + unifiedADAppMiitInfo.getPrivacyAgreement() +
                            "  +  " + unifiedADAppMiitInfo.getPermissionsUrl());

                    Logger.debug("fanss", "link == " + unifiedADAppMiitInfo.getPermissionsUrl());
                    downloadInfoContainer3.setVisibility(VISIBLE);
                    appVersion3.setText(unifiedADAppMiitInfo.getVersionName());
                    appPublisher3.setText(unifiedADAppMiitInfo.getAuthorName());
                    // Both link texts are drawn underlined.
                    appPrivacy3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // A Baidu response shows the row only when it needs an app download.
            if (adWrapper.isBaiduNativeResponse()) {
                final NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
                if (nativeResponse.isNeedDownloadApp()) {
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + nativeResponse.getAppVersion() +
                            " + " + nativeResponse.getPublisher() +
                            " +  " + nativeResponse.getAppPrivacyLink() +
                            "  +  " + nativeResponse.getAppPermissionLink());

                    Logger.debug("fanss", "link == " + nativeResponse.getAppPermissionLink());
                    downloadInfoContainer3.setVisibility(VISIBLE);
                    appVersion3.setText(nativeResponse.getAppVersion());
                    appPublisher3.setText(nativeResponse.getPublisher());
                    appPrivacy3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // A displayable ad with source type 1 also shows the row. Only this source also
            // records the link bounds.
            if (adWrapper.isDisplayableAd()) {
                AdEntity adEntity = adWrapper.getAdEntity();
                if (adEntity.getSourceType() == 1) {
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + adEntity.getAuthorName() +
                            " + " + adEntity.getVersionName() +
                            " +  " + adEntity.getPrivacyUrl() +
                            "  +  " + adEntity.getPermissionUrl());
                    downloadInfoContainer3.setVisibility(VISIBLE);
                    appVersion3.setText(adEntity.getVersionName());
                    appPublisher3.setText(adEntity.getAuthorName());
                    appPrivacy3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // Posted, so the measurement runs after the next layout, when the screen
                    // location and measured size are valid. The rect spans from the view's screen
                    // position by its measured width and height.
                    appPrivacy3.post(new Runnable() {
                        @Override
                        public void run() {
                            privacyRect.setEmpty();
                            int[] loc = new int[2];
                            appPrivacy3.getLocationOnScreen(loc);
                            privacyRect.left = loc[0];
                            privacyRect.top = loc[1];
                            final int width = appPrivacy3.getMeasuredWidth();
                            final int height = appPrivacy3.getMeasuredHeight();
                            privacyRect.right = width + loc[0];
                            privacyRect.bottom = height + loc[1];
                        }
                    });
                    // The same posted measurement for the permission link.
                    appPermission3.post(new Runnable() {
                        @Override
                        public void run() {
                            permissionRect.setEmpty();
                            int[] loc = new int[2];
                            appPermission3.getLocationOnScreen(loc);
                            permissionRect.left = loc[0];
                            permissionRect.top = loc[1];
                            final int width = appPermission3.getMeasuredWidth();
                            final int height = appPermission3.getMeasuredHeight();
                            permissionRect.right = width + loc[0];
                            permissionRect.bottom = height + loc[1];
                        }
                    });
                }
            }

            if (adWrapper.isVideoAd()) {
                // Scale type 2 videos get the 16:9 media height plus masks, here with integer
                // division: at a 924px width (519 − 462) / 2 = 28px.
                if (adWrapper.getScaleType() == 2) {
                    int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52);
                    int horizontalHeight = calculateHeight(screenWidth, 1);
                    int maskHeightTemp = (
                            horizontalHeight - calculateHeight(
                                    DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52),
                                    2)
                    ) / 2;
                    ((ViewGroup.MarginLayoutParams) allPicGdtMedia3.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicHuaweiMedia3.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicBdMedia3.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicVideoContainer3.getLayoutParams()).height = horizontalHeight;
                    topMasking3.getLayoutParams().height = maskHeightTemp;
                    topMasking3.setVisibility(VISIBLE);
                    bottomMasking3.getLayoutParams().height = maskHeightTemp;
                    bottomMasking3.setVisibility(VISIBLE);
                    // Only the content's bottom margin moves, by minus the mask; the other three
                    // margins are 0.
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainer3.getLayoutParams();
                    containerParams.setMargins(
                            0,
                            0,
                            0, -maskHeightTemp
                    );
                    // The tip and download info move up by the mask height on top of their 8dp and
                    // 6dp bottom margins, so they stay clear of the bottom mask.
                    ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer3.getLayoutParams();
                    bottomTipParams.setMargins(
                            0,
                            0,
                            DimenUtils.dp2px(getContext(), 8), DimenUtils.dp2px(getContext(), 8) + maskHeightTemp
                    );
                    ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer3.getLayoutParams();
                    infoParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6) + maskHeightTemp
                    );

                } else {
                    // Other videos restore the plain bottom margins and hide the masks.
                    ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer3.getLayoutParams();
                    bottomTipParams.setMargins(
                            0,
                            0,
                            DimenUtils.dp2px(getContext(), 8), DimenUtils.dp2px(getContext(), 8)
                    );
                    ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer3.getLayoutParams();
                    infoParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                    );
                    topMasking3.setVisibility(GONE);
                    bottomMasking3.setVisibility(GONE);
                }
                // Player order for this style: unified, feed, Ks, Huawei NativeAd and then Baidu.
                // Each branch also hides allPicSelfViewContainer3.
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        allPicPicture3.setVisibility(GONE);
                        allPicGdtMedia3.setVisibility(VISIBLE);
                        allPicVideoContainer3.setVisibility(GONE);
                        allPicSelfViewContainer3.setVisibility(GONE);
                        allPicHuaweiMedia3.setVisibility(GONE);
                        allPicBdMedia3.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    allPicPicture3.setVisibility(GONE);
                    allPicGdtMedia3.setVisibility(GONE);
                    allPicVideoContainer3.setVisibility(View.VISIBLE);
                    allPicSelfViewContainer3.setVisibility(GONE);
                    allPicHuaweiMedia3.setVisibility(GONE);
                    allPicBdMedia3.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        allPicVideoContainer3.removeAllViews();
                        allPicVideoContainer3.addView(adView);
                    }
                } else if (adWrapper.isKsVideoNativeAd()) {
                    allPicPicture3.setVisibility(GONE);
                    allPicGdtMedia3.setVisibility(GONE);
                    allPicVideoContainer3.setVisibility(View.VISIBLE);
                    allPicSelfViewContainer3.setVisibility(GONE);
                    allPicHuaweiMedia3.setVisibility(GONE);
                    allPicBdMedia3.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        allPicVideoContainer3.removeAllViews();
                        allPicVideoContainer3.addView(videoView);
                    }
                } else if (adWrapper.isNativeAd()) {
                    allPicPicture3.setVisibility(GONE);
                    allPicGdtMedia3.setVisibility(GONE);
                    allPicVideoContainer3.setVisibility(GONE);
                    allPicSelfViewContainer3.setVisibility(GONE);
                    allPicHuaweiMedia3.setVisibility(VISIBLE);
                    allPicBdMedia3.setVisibility(GONE);
                    // The model's native ad is bound to the Huawei media view before the view gets
                    // the media content.
                    adStyleModel.getNativeAd().setMediaView(allPicHuaweiMedia3);
                    allPicHuaweiMedia3.setMediaContent(((NativeAd) adWrapper.getAdObject()).getMediaContent());
                } else if (adWrapper.isBaiduNativeResponse()) {
                    allPicPicture3.setVisibility(GONE);
                    allPicGdtMedia3.setVisibility(GONE);
                    allPicVideoContainer3.setVisibility(GONE);
                    allPicSelfViewContainer3.setVisibility(GONE);
                    allPicHuaweiMedia3.setVisibility(GONE);
                    allPicBdMedia3.setVisibility(VISIBLE);
                    allPicBdMedia3.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    allPicBdMedia3.render();
                }
            } else {
                // Image ads hide the masks, reset the bottom margins and show drawables[0], which
                // exists because image ads pass the check only with drawables.
                topMasking3.setVisibility(GONE);
                bottomMasking3.setVisibility(GONE);
                allPicPicture3.setVisibility(VISIBLE);
                allPicGdtMedia3.setVisibility(GONE);
                allPicVideoContainer3.setVisibility(GONE);
                ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer3.getLayoutParams();
                bottomTipParams.setMargins(
                        0,
                        0,
                        DimenUtils.dp2px(getContext(), 8), DimenUtils.dp2px(getContext(), 8)
                );
                ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer3.getLayoutParams();
                infoParams.setMargins(
                        DimenUtils.dp2px(getContext(), 12),
                        0,
                        DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                );
                allPicPicture3.setVisibility(VISIBLE);
                allPicSelfViewContainer3.setVisibility(GONE);
                allPicPicture3.setImageDrawable(drawables[0]);
            }
            // The animate image is hidden on every show.
            allPicAnimate3.setVisibility(GONE);
            // tag holds adWrapper.getTitle() and is loaded as the image of both logo views.
            if (TextUtils.isEmpty(tag)) {
                allPicAdLogoOne3.setVisibility(GONE);
                allPicAdLogo3.setVisibility(GONE);
            } else {
                allPicAdLogoOne3.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(tag).into(allPicAdLogoOne3);
                allPicAdLogo3.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(tag).into(allPicAdLogo3);
            }

            // An empty label leaves both tips with their previous text.
            if (!TextUtils.isEmpty(adWrapper.getLabel())) {
                allPicTipOne3.setText(adWrapper.getLabel());
                allPicTip3.setText(adWrapper.getLabel());
            }
            // The bottom strip collapses to height 0 on every show. A given animate color makes
            // startColorAnimation grow it again.
            ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) bottomAreaContainer3.getLayoutParams();
            areaParams.height = 0;
            bottomAreaContainer3.setLayoutParams(areaParams);
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left
            // in that order, so only the two bottom corners get 4dp.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.ygkj_4c000000));
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4),
                    DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4)});
            bottomAreaContainer3.setBackground(drawable);
            // With no animate color the static tip shows. With a color, the tip is hidden and
            // startColorAnimation, given adArrow3, animates bottomAreaContainer3.
            if (TextUtils.isEmpty(adWrapper.getBottomAnimateBgColor())) {
                bottomTipContainer3.setVisibility(VISIBLE);
            } else {
                bottomTipContainer3.setVisibility(GONE);
                startColorAnimation(adWrapper.getBottomAnimateBgColor(), adArrow3);
            }
        }
    }

    /**
     * 广告类型103
     */
    private void showAllPicFirst(AdStyleModel adStyleModel, Drawable[] drawables, String tag) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Accepts one or more drawables, or any video ad.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            // The first accepted call looks up the views, hides the close button and container,
            // sizes every media slot and sets the content margins to 12dp.
            if (allPicContainer1 == null) {
                allPicContainer1 = ViewUtils.findView(this, R.id.cll_all_pic_container_1);
                contentContainer = ViewUtils.findView(this, R.id.cll_content_container);
                allPicSelfViewContainer1 = ViewUtils.findView(this, R.id.cll_all_pic_self_view_container_1);
                strokeContainer1 = ViewUtils.findView(this, R.id.cll_stroke_container);
                allPicPicture1 = ViewUtils.findView(this, R.id.cll_all_pic_picture_1);
                allPicHuaweiMedia1 = ViewUtils.findView(this, R.id.cll_all_pic_huawei_media_view_1);
                allPicGdtMedia1 = ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_1);
                allPicVideoContainer1 = ViewUtils.findView(this, R.id.cll_all_pic_video_container_1);
                allPicCloseContainer1 = ViewUtils.findView(this, R.id.cll_all_pic_close_container_1);
                allPicClose1 = ViewUtils.findView(this, R.id.cll_all_pic_close_1);
                allPicAdLogo1 = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo_1);
                topMasking1 = ViewUtils.findView(this, R.id.cll_top_masking_1);
                bottomMasking1 = ViewUtils.findView(this, R.id.cll_bottom_masking_1);
                bottomTipContainer1 = ViewUtils.findView(this, R.id.cll_bottom_tip_container_1);
                allPicTip1 = ViewUtils.findView(this, R.id.cll_all_pic_tip_1);
                allPicAnimate1 = ViewUtils.findView(this, R.id.cll_all_pic_animate_1);
                downloadInfoContainer = ViewUtils.findView(this, R.id.cll_download_info_container);
                appVersion = ViewUtils.findView(this, R.id.cll_app_version);
                appPublisher = ViewUtils.findView(this, R.id.cll_app_publisher);
                appPrivacy = ViewUtils.findView(this, R.id.cll_app_privacy);
                appPermission = ViewUtils.findView(this, R.id.cll_app_permission);
                allPicBdMedia1 = ViewUtils.findView(this, R.id.cll_all_pic_bd_media_view_1);
                allPicGmMedia1 = ViewUtils.findView(this, R.id.cll_all_pic_gm_media_view_1);
                bottomAreaContainer = ViewUtils.findView(this, R.id.cll_bottom_area_container);
                adArrow = ViewUtils.findView(this, R.id.cll_ad_arrow);
                allPicAdLogo = ViewUtils.findView(this, R.id.cll_all_pic_ad_logo);
                allPicTip = ViewUtils.findView(this, R.id.cll_all_pic_tip);

                allPicClose1.setVisibility(GONE);
                allPicContainer1.setVisibility(GONE);
                // The width is the screen minus 52dp, e.g. 924px at 1080px and density 3, which
                // gives 616px with the default ratio.
                int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52);
                int height = calculateHeight(screenWidth, adWrapper.getScaleType());
                allPicPicture1.getLayoutParams().height = height;
                allPicGdtMedia1.getLayoutParams().height = height;
                allPicVideoContainer1.getLayoutParams().height = height;
                allPicSelfViewContainer1.getLayoutParams().height = height;
                allPicHuaweiMedia1.getLayoutParams().height = height;
                allPicBdMedia1.getLayoutParams().height = height;
                allPicGmMedia1.getLayoutParams().height = height;

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                params.setMargins(DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12));
            }
            setAdViewVisibility(allPicContainer1);

            // Download info starts hidden and both link rects are emptied before the three sources
            // below are checked.
            downloadInfoContainer.setVisibility(GONE);
            privacyRect.setEmpty();
            permissionRect.setEmpty();

            // A unified ad with MIIT info fills the version and publisher texts.
            if (adWrapper.isNativeUnifiedADData()) {
                NativeUnifiedADAppMiitInfo unifiedADAppMiitInfo = ((NativeUnifiedADData) adWrapper.getAdObject()).getAppMiitInfo();
                if (unifiedADAppMiitInfo != null) {

                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + unifiedADAppMiitInfo.getVersionName() +
                            " + " + unifiedADAppMiitInfo.getAuthorName() +
                            " +  " + unifiedADAppMiitInfo.getPrivacyAgreement() +
                            "  +  " + unifiedADAppMiitInfo.getPermissionsUrl());

                    Logger.debug("fanss", "link == " + unifiedADAppMiitInfo.getPermissionsUrl());
                    downloadInfoContainer.setVisibility(VISIBLE);
                    appVersion.setText(unifiedADAppMiitInfo.getVersionName());
                    appPublisher.setText(unifiedADAppMiitInfo.getAuthorName());
                    appPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // A Baidu response that needs an app download fills the same texts from its own
            // fields.
            if (adWrapper.isBaiduNativeResponse()) {
                final NativeResponse nativeResponse = (NativeResponse) adWrapper.getAdObject();
                if (nativeResponse.isNeedDownloadApp()) {
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + nativeResponse.getAppVersion() +
                            " + " + nativeResponse.getPublisher() +
                            " +  " + nativeResponse.getAppPrivacyLink() +
                            "  +  " + nativeResponse.getAppPermissionLink());

                    Logger.debug("fanss", "link == " + nativeResponse.getAppPermissionLink());
                    downloadInfoContainer.setVisibility(VISIBLE);
                    appVersion.setText(nativeResponse.getAppVersion());
                    appPublisher.setText(nativeResponse.getPublisher());
                    appPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // Only displayable ads with source type 1 also record the link bounds after layout.
            if (adWrapper.isDisplayableAd()) {
                AdEntity adEntity = adWrapper.getAdEntity();
                if (adEntity.getSourceType() == 1) {
                    Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + adEntity.getAuthorName() +
                            " + " + adEntity.getVersionName() +
                            " +  " + adEntity.getPrivacyUrl() +
                            "  +  " + adEntity.getPermissionUrl());
                    downloadInfoContainer.setVisibility(VISIBLE);
                    appVersion.setText(adEntity.getVersionName());
                    appPublisher.setText(adEntity.getAuthorName());
                    appPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    appPermission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // Posted so that the location and measured size are read after layout.
                    appPrivacy.post(new Runnable() {
                        @Override
                        public void run() {
                            privacyRect.setEmpty();
                            int[] loc = new int[2];
                            appPrivacy.getLocationOnScreen(loc);
                            privacyRect.left = loc[0];
                            privacyRect.top = loc[1];
                            final int width = appPrivacy.getMeasuredWidth();
                            final int height = appPrivacy.getMeasuredHeight();
                            privacyRect.right = width + loc[0];
                            privacyRect.bottom = height + loc[1];
                        }
                    });
                    appPermission.post(new Runnable() {
                        @Override
                        public void run() {
                            permissionRect.setEmpty();
                            int[] loc = new int[2];
                            appPermission.getLocationOnScreen(loc);
                            permissionRect.left = loc[0];
                            permissionRect.top = loc[1];
                            final int width = appPermission.getMeasuredWidth();
                            final int height = appPermission.getMeasuredHeight();
                            permissionRect.right = width + loc[0];
                            permissionRect.bottom = height + loc[1];
                        }
                    });
                }
            }

            // Same layout switch as style 104/106, but the download info and tip margins also
            // follow the mask.
            if (adWrapper.isVideoAd()) {
                //竖屏视频
                if (adWrapper.getScaleType() == 2) {
                    int screenWidth = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52);
                    int horizontalHeight = calculateHeight(screenWidth, 1);
                    //上下需要遮盖的高度
                    double maskHeightTemp = (
                            horizontalHeight - calculateHeight(
                                    DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52),
                                    2
                            )
                    ) / 2.0;
                    // The cast truncates the half pixel, e.g. 28.5 becomes 28.
                    int maskHeight = (int) maskHeightTemp;
                    ((ViewGroup.MarginLayoutParams) allPicGdtMedia1.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicHuaweiMedia1.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicBdMedia1.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicGmMedia1.getLayoutParams()).height = horizontalHeight;
                    ((ViewGroup.MarginLayoutParams) allPicVideoContainer1.getLayoutParams()).height = horizontalHeight;
                    topMasking1.getLayoutParams().height = maskHeight;
                    topMasking1.setVisibility(VISIBLE);
                    bottomMasking1.getLayoutParams().height = maskHeight;
                    bottomMasking1.setVisibility(VISIBLE);
                    //设置内容布局顶部和底部留白，展示出遮盖区
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                    // The top and bottom margins are 12dp minus the mask, e.g. 36 − 28 = 8px at
                    // density 3.
                    containerParams.setMargins(DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12) - maskHeight,
                            DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12) - maskHeight);

                    // The tip and download info gain the mask height on top of their 6dp bottom
                    // margin, so they stay above the bottom mask.
                    ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer1.getLayoutParams();
                    bottomTipParams.setMargins(
                            0,
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6) + maskHeight
                    );
                    ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer.getLayoutParams();
                    infoParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6) + maskHeight
                    );
                } else {
                    // Other videos restore the plain margins and hide the masks.
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                    containerParams.setMargins(DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                            DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12));

                    ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer1.getLayoutParams();
                    bottomTipParams.setMargins(
                            0,
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                    );
                    ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer.getLayoutParams();
                    infoParams.setMargins(
                            DimenUtils.dp2px(getContext(), 12),
                            0,
                            DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                    );
                    topMasking1.setVisibility(GONE);
                    bottomMasking1.setVisibility(GONE);
                }
                // Player order: unified, feed, Ks, Huawei NativeAd, Baidu and then GM.
                if (adWrapper.isUnifiedAdPatternTwo()) {
                    if (((NativeUnifiedADData) adWrapper.getAdObject()).getAdPatternType() == 2) {
                        allPicPicture1.setVisibility(GONE);
                        allPicGdtMedia1.setVisibility(VISIBLE);
                        allPicVideoContainer1.setVisibility(GONE);
                        allPicSelfViewContainer1.setVisibility(GONE);
                        allPicHuaweiMedia1.setVisibility(GONE);
                        allPicBdMedia1.setVisibility(GONE);
                        allPicGmMedia1.setVisibility(GONE);
                    }
                } else if (adWrapper.isTTFeedAd()) {
                    allPicPicture1.setVisibility(GONE);
                    allPicGdtMedia1.setVisibility(GONE);
                    allPicVideoContainer1.setVisibility(View.VISIBLE);
                    allPicSelfViewContainer1.setVisibility(GONE);
                    allPicHuaweiMedia1.setVisibility(GONE);
                    allPicBdMedia1.setVisibility(GONE);
                    allPicGmMedia1.setVisibility(GONE);
                    View adView = ((TTFeedAd) adWrapper.getAdObject()).getAdView();
                    if (adView != null && adView.getParent() == null) {
                        allPicVideoContainer1.removeAllViews();
                        allPicVideoContainer1.addView(adView);
                    }
                } else if (adWrapper.isKsVideoNativeAd()) {
                    allPicPicture1.setVisibility(GONE);
                    allPicGdtMedia1.setVisibility(GONE);
                    allPicVideoContainer1.setVisibility(View.VISIBLE);
                    allPicSelfViewContainer1.setVisibility(GONE);
                    allPicHuaweiMedia1.setVisibility(GONE);
                    allPicBdMedia1.setVisibility(GONE);
                    allPicGmMedia1.setVisibility(GONE);
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(adWrapper.isAutoPlayAlways())
                            .build();
                    View videoView = ((KsNativeAd) adWrapper.getAdObject()).getVideoView(getContext(), config);
                    if (videoView != null && videoView.getParent() == null) {
                        allPicVideoContainer1.removeAllViews();
                        allPicVideoContainer1.addView(videoView);
                    }
                } else if (adWrapper.isNativeAd()) {
                    allPicPicture1.setVisibility(GONE);
                    allPicGdtMedia1.setVisibility(GONE);
                    allPicVideoContainer1.setVisibility(GONE);
                    allPicSelfViewContainer1.setVisibility(GONE);
                    allPicHuaweiMedia1.setVisibility(VISIBLE);
                    allPicBdMedia1.setVisibility(GONE);
                    allPicGmMedia1.setVisibility(GONE);
                    // The model's native ad is bound to the Huawei media view before the view gets
                    // the media content.
                    adStyleModel.getNativeAd().setMediaView(allPicHuaweiMedia1);
                    allPicHuaweiMedia1.setMediaContent(((NativeAd) adWrapper.getAdObject()).getMediaContent());
                } else if (adWrapper.isBaiduNativeResponse()) {
                    allPicPicture1.setVisibility(GONE);
                    allPicGdtMedia1.setVisibility(GONE);
                    allPicVideoContainer1.setVisibility(GONE);
                    allPicSelfViewContainer1.setVisibility(GONE);
                    allPicHuaweiMedia1.setVisibility(GONE);
                    allPicBdMedia1.setVisibility(VISIBLE);
                    allPicGmMedia1.setVisibility(GONE);
                    allPicBdMedia1.setNativeItem((NativeResponse) adWrapper.getAdObject());
                    allPicBdMedia1.render();
                } else if (adWrapper.isGMNativeAd()) {
                    allPicPicture1.setVisibility(GONE);
                    allPicGdtMedia1.setVisibility(GONE);
                    allPicVideoContainer1.setVisibility(GONE);
                    allPicHuaweiMedia1.setVisibility(GONE);
                    allPicBdMedia1.setVisibility(GONE);
                    allPicGmMedia1.setVisibility(VISIBLE);
                }
            } else {
                // Image ads restore the non-video layout and show drawables[0], which exists
                // because image ads pass the check only with drawables.
                topMasking1.setVisibility(GONE);
                bottomMasking1.setVisibility(GONE);
                allPicPicture1.setVisibility(VISIBLE);
                allPicGdtMedia1.setVisibility(GONE);
                allPicVideoContainer1.setVisibility(GONE);
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                containerParams.setMargins(DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12),
                        DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12));

                ViewGroup.MarginLayoutParams bottomTipParams = (ViewGroup.MarginLayoutParams) bottomTipContainer1.getLayoutParams();
                bottomTipParams.setMargins(
                        0,
                        0,
                        DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                );
                ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) downloadInfoContainer.getLayoutParams();
                infoParams.setMargins(
                        DimenUtils.dp2px(getContext(), 12),
                        0,
                        DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 6)
                );
                allPicPicture1.setVisibility(VISIBLE);
                allPicSelfViewContainer1.setVisibility(GONE);
                allPicPicture1.setImageDrawable(drawables[0]);
            }
            allPicAnimate1.setVisibility(View.GONE);
            // tag holds adWrapper.getTitle() and is loaded as the image of both logo views.
            if (TextUtils.isEmpty(tag)) {
                allPicAdLogo1.setVisibility(GONE);
                allPicAdLogo.setVisibility(GONE);
            } else {
                allPicAdLogo1.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(tag).into(allPicAdLogo1);
                allPicAdLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(tag).into(allPicAdLogo);
            }
            if (!TextUtils.isEmpty(adWrapper.getLabel())) {
                allPicTip1.setText(adWrapper.getLabel());
                allPicTip.setText(adWrapper.getLabel());
            }
            // The strip collapses to 0 and gets rounded bottom corners on each show, before any
            // animation starts.
            ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) bottomAreaContainer.getLayoutParams();
            areaParams.height = 0;
            bottomAreaContainer.setLayoutParams(areaParams);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.ygkj_4c000000));
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4),
                    DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4)});
            bottomAreaContainer.setBackground(drawable);
            // A given animate color hides the tip and animates bottomAreaContainer, chosen because
            // adArrow is the target.
            if (TextUtils.isEmpty(adWrapper.getBottomAnimateBgColor())) {
                bottomTipContainer1.setVisibility(VISIBLE);
            } else {
                bottomTipContainer1.setVisibility(GONE);
                startColorAnimation(adWrapper.getBottomAnimateBgColor(), adArrow);
            }

            // GM ads hide the tip even if the color check above showed it. Their binder names the
            // media view and logo container, and for image ads also the main picture.
            if (adWrapper.isGMNativeAd()) {
                bottomTipContainer1.setVisibility(GONE);
                if (adWrapper.isVideoAd()) {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            mediaViewIdId(R.id.cll_all_pic_gm_media_view_1).
                            logoLayoutId(R.id.cll_gm_bottom_tip_container_1).
                            build());
                } else {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            mainImageId(R.id.cll_all_pic_picture_1).
                            mediaViewIdId(R.id.cll_all_pic_gm_media_view_1).
                            logoLayoutId(R.id.cll_gm_bottom_tip_container_1).
                            build());
                }
            }
        }
    }

    /**
     * 文字链卡片，广告类型303
     */
    private void showTextLink(AdStyleModel adStyleModel, Drawable[] drawables, String desc) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Needs at least one drawable, or a video ad.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(textLinkLayout);

            // desc holds adWrapper.getTitle() and is loaded as the logo image URL. An empty value
            // hides the logo.
            if (TextUtils.isEmpty(desc)) {
                textLinkLogo.setVisibility(GONE);
            } else {
                textLinkLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(desc).into(textLinkLogo);
            }
            // A video ad without drawables keeps the previous icon.
            if (drawables != null && drawables.length >= 1) {
                textLinkIcon.setImageDrawable(drawables[0]);
            }
            // The wrapper decides whether the line shows the model title or the model description.
            textLinkContent.setText(adWrapper.isTextLinkAdShowTitle() ? adStyleModel.getTitle() : adStyleModel.getDesc());
            // A marquee needs a focusable view and MARQUEE ellipsizing; without it the text ends
            // with an ellipsis.
            if (adWrapper.isTextLinkAdContentMarquee()) {
                textLinkContent.setFocusable(true);
                textLinkContent.setFocusableInTouchMode(true);
                textLinkContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                textLinkContent.setFocusable(false);
                textLinkContent.setFocusableInTouchMode(false);
                textLinkContent.setEllipsize(TextUtils.TruncateAt.END);
            }

            //2s后启动跑马灯
            postDelayed(() -> startTextMarquee(), 2000);
            // Relayout after the text and ellipsize change, so the single line is measured again.
            textLinkContent.requestLayout();
            textLinkContentLayout.requestLayout();

            // An empty button text falls back to a fixed default.
            String rbutton = adStyleModel.getAdWrapper().getRBtnText();
            textLinkButton.setText(TextUtils.isEmpty(rbutton) ? "查看" : rbutton);

            // Shows the close button and measures its layout when the model has a close image URL.
            showCloseWithLayout(adStyleModel, textLinkClose, textLinkCloseLayout);
        } else {
            return;
        }
    }

    /**
     * Selecting the TextView is what starts a MARQUEE ellipsize scrolling. showTextLink posts this
     * call 2s after filling the card, and with END ellipsizing the selection has no visible
     * effect.
     */
    private void startTextMarquee() {
        try {
            textLinkContent.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带图标的文字链卡片，广告类型306
     */
    private void showTextLinkWithImage(AdStyleModel adStyleModel, Drawable[] drawables, String desc) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Needs at least one drawable, or a video ad, although the drawables are not shown by this
        // style.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(textLinkLayout);

            // This style never shows the logo. The setting stays on the shared layout until
            // showTextLink sets it again.
            textLinkLogo.setVisibility(GONE);

            // desc holds adWrapper.getTitle() and is loaded into the icon. An empty value hides
            // the icon, and this method does not make it visible again.
            if (!TextUtils.isEmpty(desc)) {
                Glide.with(getContext().getApplicationContext()).load(desc).into(textLinkIcon);
            } else {
                textLinkIcon.setVisibility(GONE);
            }

            if (adWrapper.isTextLinkAdContentMarquee()) {
                textLinkContent.setFocusable(true);
                textLinkContent.setFocusableInTouchMode(true);
                textLinkContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                textLinkContent.setFocusable(false);
                textLinkContent.setFocusableInTouchMode(false);
                textLinkContent.setEllipsize(TextUtils.TruncateAt.END);
            }

            //2s后启动跑马灯
            postDelayed(() -> restartTextMarquee(), 2000);
            // The text is set after the marquee post is queued, and the post runs only 2s later,
            // so the text is already in place by then.
            textLinkContent.setText(adWrapper.isTextLinkAdShowTitle() ? adStyleModel.getTitle() : adStyleModel.getDesc());
            textLinkContent.requestLayout();
            textLinkContentLayout.requestLayout();

            String rbutton = adStyleModel.getAdWrapper().getRBtnText();
            textLinkButton.setText(TextUtils.isEmpty(rbutton) ? "查看" : rbutton);

            showCloseWithLayout(adStyleModel, textLinkClose, textLinkCloseLayout);

            // GM ads hide the logo container and bind the content view as the title or the
            // description, whichever the wrapper chose to show, and the button as the call to
            // action.
            if (adWrapper.isGMNativeAd()) {
                textLinkLogoContainer.setVisibility(GONE);
                if (adWrapper.isTextLinkAdShowTitle()) {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            titleId(R.id.content_ad_text_link).
                            callToActionId(R.id.btn_ad_text_link).
                            logoLayoutId(R.id.cll_logo_gm_ad_text_link_container).
                            build());
                } else {
                    adWrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_card_ad_view).
                            descriptionTextId(R.id.content_ad_text_link).
                            callToActionId(R.id.btn_ad_text_link).
                            logoLayoutId(R.id.cll_logo_gm_ad_text_link_container).
                            build());
                }
            }
        } else {
            return;
        }
    }

    /**
     * Same as startTextMarquee; showTextLinkWithImage posts it 2s after filling the card.
     */
    private void restartTextMarquee() {
        try {
            textLinkContent.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单图卡片，广告类型304
     */
    private void showSingleImage(AdStyleModel adStyleModel, Drawable[] drawables, String desc) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Needs at least one drawable, or a video ad.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(singleImageLayout);
            ViewGroup.LayoutParams layoutParams = singleImageLayout.getLayoutParams();
            // The card is the screen width minus 28dp, and its height keeps a 332:40 ratio: 1052px
            // wide gives 1052 × 40 / 332 = 126px, truncated.
            layoutParams.width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 28);
            layoutParams.height = layoutParams.width * 40 / 332;
            singleImageLayout.setLayoutParams(layoutParams);

            // desc holds adWrapper.getTitle() and is loaded as the logo image URL.
            if (TextUtils.isEmpty(desc)) {
                singleImageLogo.setVisibility(GONE);
            } else {
                singleImageLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(desc).into(singleImageLogo);
            }

            // A video ad without drawables only gets its close button; the image keeps its
            // previous bitmap.
            if (drawables == null || drawables.length < 1) {
                showCloseWithLayout(adStyleModel, singleImageClose, singleImageCloseLayout);
                return;
            }
            // The drawable is turned into a bitmap so it can be scaled and cropped to the card's
            // pixel size.
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawables[0]);
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            int targetWidth = layoutParams.width;
            int targetHeight = layoutParams.height;
            int x = 0;
            int y = 0;

            // 计算缩放比例
            Matrix matrix = new Matrix();
            // The bitmap is scaled with its aspect ratio kept until it covers the target size, then
            // cropped from the top-left corner to the target size. A 1200 × 300 source scales by
            // 0.83 to 996 × 249, and its top 120 rows are kept. A source wider than 332:40 is
            // scaled to the target height instead, so the crop always fits.
            float scale = Math.max((float) targetWidth / originWidth, (float) targetHeight / originHeight);
            matrix.postScale(scale, scale);
            // The matrix scales the whole source in one createBitmap call, and the next call cuts
            // targetWidth × targetHeight out of the result.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, x, y, originWidth, originHeight, matrix, true);

            // 创建目标大小的Bitmap
            Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, x, y, targetWidth, targetHeight);

            // The cropped bitmap replaces the drawable, so the image fills the card exactly.
            singleImage.setImageBitmap(croppedBitmap);

            showCloseWithLayout(adStyleModel, singleImageClose, singleImageCloseLayout);
        } else {
            return;
        }
    }

    /**
     * 浮窗卡片，广告类型305
     */
    private void showFloatingGif(AdStyleModel adStyleModel, Drawable[] drawables, String desc) {
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Needs at least one drawable, or a video ad.
        if (drawables != null && drawables.length >= 1 || adWrapper.isVideoAd()) {
            setAdViewVisibility(floatingImageLayout);
            if (drawables != null && drawables.length >= 1) {
                floatingGif.setImageDrawable(drawables[0]);
            }

            // Both dp sizes must be positive to override the layout size; e.g. 80 × 60dp at
            // density 3 becomes 240 × 180px.
            if (adStyleModel.getWidthDp() > 0 && adStyleModel.getHeightDp() > 0) {
                ViewGroup.LayoutParams layoutParams = floatingGif.getLayoutParams();
                layoutParams.height = DimenUtils.dp2px(getContext(), adStyleModel.getHeightDp());
                layoutParams.width = DimenUtils.dp2px(getContext(), adStyleModel.getWidthDp());
                floatingGif.setLayoutParams(layoutParams);
            }
            // desc holds adWrapper.getTitle() and is loaded as the logo image URL.
            if (TextUtils.isEmpty(desc)) {
                floatingLogo.setVisibility(GONE);
            } else {
                floatingLogo.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(desc).into(floatingLogo);
            }
        } else {
            return;
        }
    }

    /**
     * 按比例计算高度：1 为 16:9，2 为宽度的一半，其余为 3:2
     */
    private int calculateHeight(int width, int scaleType) {
        // With a width of 1000px, type 1 gives (int) 562.5 = 562, type 2 gives 500, and any other
        // type gives (int) 666.67 = 666.
        switch (scaleType) {
            case 1:
                return (int) (width / 16.0 * 9.0);
            case 2:
                return width / 2;
            default:
                return (int) (width / 3.0 * 2.0);
        }
    }

    /**
     * 设置广告样式
     */
    public void setAdStyle(AdStyleModel adStyleModel) {
        // The model is stored first, so getRect can use it even if the call returns early below.
        this.adData = adStyleModel;
        int adStyleType = adStyleModel.getStyle();
        Drawable[] drawables = adStyleModel.getDrawables();
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        // Image ads without drawables stop here and leave the current card as it is; video ads go
        // on with or without drawables.
        if (!adWrapper.isVideoAd()) {
            if (drawables == null || drawables.length <= 0) return;
        }
        // An empty label becomes a fixed default, so every show method receives a non-empty tag.
        String tag = adWrapper.getLabel();
        tag = TextUtils.isEmpty(tag) ? "广告" : tag;
        Logger.debug("fanss", "adStyle == " + adStyleType);
        // Each style calls one show method. Styles with an image close button load it with
        // loadAdImage; the others lay out their close container with showCloseWithLayout.
        switch (adStyleType) {
            case 1:
                // For styles 1 to 4 and 23, the close image load starts before the card is shown.
                // Its measurement is posted from the load callback, after the card is visible.
                loadAdImage(adStyleModel, bigSinglePictureClose);
                showBigSinglePicture(adStyleModel.getTitle(), adStyleModel.getDesc(), drawables, tag);
                break;
            case 2:
            case 201:
                loadAdImage(adStyleModel, singlePictureClose);
                showSinglePicture(adWrapper, adStyleModel.getTitle(), adStyleModel.getDesc(), drawables, tag, adWrapper.getScaleType(), adWrapper.getTitle());
                break;
            case 3:
                loadAdImage(adStyleModel, threePictureClose);
                showThreePicture(adStyleModel.getTitle(), adStyleModel.getDesc(), drawables, tag);
                break;
            case 4:
                loadAdImage(adStyleModel, bannerCloseButton);
                if (drawables != null && drawables.length >= 1) {
                    // getBannerUrl supplies the height argument of showBanner.
                    showBanner(drawables[0], tag, adStyleModel.getBannerUrl());
                }
                break;
            case 13:
            case 202:
                // The close button of this style is looked up inside showBottomLeftSmallPicture,
                // so it is loaded only afterward, and only if that lookup has happened.
                showBottomLeftSmallPicture(adWrapper, adStyleModel.getTitle(), adStyleModel.getDesc(), drawables,
                        adStyleModel.isHideTag(), adStyleModel.getExtraInfo(), tag, adWrapper.getScaleType(), adWrapper.getTitle());
                if (bottomLeftSmallClose != null) {
                    loadAdImage(adStyleModel, bottomLeftSmallClose);
                }
                break;
            case 23:
            case 101:
                loadAdImage(adStyleModel, bottomBigPicClose);
                showBigPicBottom(adWrapper, adStyleModel.getTitle(), adStyleModel.getDesc(), drawables, adWrapper.getTitle(), adWrapper.getScaleType());
                break;
            case 26:
                // The arguments land in parameters with other names; see showSinglePictureSmall
                // for how each one is used.
                showSinglePictureSmall(adStyleModel.getTitle(), adStyleModel.getDesc(), tag, drawables, adWrapper.getTitle());
                showCloseWithLayout(adStyleModel, smallIconClose2, smallIconCloseContainer2);
                break;
            case 29:
            case 102:
                showBottomBigPicture(adWrapper, adStyleModel.getTitle(), adStyleModel.getDesc(), tag, drawables, adWrapper.getTitle());
                showCloseWithLayout(adStyleModel, bigPicClose3, bigPicCloseContainer3);
                break;
            case 34:
                showNoPicSecond(adStyleModel.getTitle(), adStyleModel.getDesc());
                break;
            case 35:
                // Style 35 sets up its close container before showing the card, and style 34 has
                // no close button.
                showCloseWithLayout(adStyleModel, noPicClose1, noPicTipContainer1);
                showNoPicFirst(adStyleModel.getTitle(), adStyleModel.getDesc());
                break;
            case 103:
                showAllPicFirst(adStyleModel, drawables, adWrapper.getTitle());
                showCloseWithLayout(adStyleModel, allPicClose1, allPicCloseContainer1);
                break;
            case 104:
            case 106:
                // Style 104 passes isMask true and 106 passes false, which decides whether a video
                // keeps the description backdrop.
                showAllPicSecond(adStyleModel, adStyleModel.getDesc(), drawables, adWrapper.getTitle(), adStyleType != 106);
                showCloseWithLayout(adStyleModel, allPicClose2, allPicCloseContainer2);
                break;
            case 108:
                showAllPicThird(adStyleModel, drawables, adWrapper.getTitle());
                showCloseWithLayout(adStyleModel, allPicClose3, allPicCloseContainer3);
                break;
            case 303: //文字卡片
                // The wrapper title is passed as the logo URL to each 30x style.
                showTextLink(adStyleModel, drawables, adWrapper.getTitle());
                break;
            case 304: // 单图卡片
                showSingleImage(adStyleModel, drawables, adWrapper.getTitle());
                break;
            case 305: // 浮窗卡片
                showFloatingGif(adStyleModel, drawables, adWrapper.getTitle());
                break;
            case 306: // 带图标的文字卡片
                showTextLinkWithImage(adStyleModel, drawables, adWrapper.getTitle());
                break;
            default:
                break;
        }

        // Posted so the offsets are read after layout. The local Point holds the first picture's
        // position for styles 4, 2/201, 1 and 3, or 0,0 for any other style, and is stored with
        // setTag; the point field is left alone.
        post(new Runnable() {
            @Override
            public void run() {
                Point point = new Point();
                if (bannerLayout.getVisibility() == VISIBLE) {
                    point.x = bannerLayout.getLeft();
                    point.y = bannerPicture.getTop();
                } else if (singlePictureContainer.getVisibility() == VISIBLE) {
                    point.x = singlePicture.getLeft();
                    point.y = singlePicture.getTop();
                } else if (bigSinglePictureContainer.getVisibility() == VISIBLE) {
                    // For the big single card, the picture's offset and its container's offset are
                    // added to give the position within this view.
                    point.x = bigSinglePicture.getLeft() + bigSinglePictureContainer.getLeft();
                    point.y = bigSinglePicture.getTop() + bigSinglePictureContainer.getTop();
                } else if (threePictureLayout.getVisibility() == VISIBLE) {
                    point.x = threePicture0.getLeft()
                            + threePictureContainer.getLeft() + threePictureLayout.getLeft();
                    point.y = threePicture0.getTop() + threePictureContainer.getTop()
                            + threePictureLayout.getTop();
                }
                setTag(point);
            }
        });
    }

    /**
     * Hides every direct child of this view and then shows the chosen one, so only one card is
     * visible. A view that is not a direct child is shown while its hidden ancestor keeps it off
     * screen.
     */
    private void setAdViewVisibility(View view) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(GONE);
        }
        view.setVisibility(VISIBLE);
    }

    /**
     * Returns the size of the last measured close area, not a position.
     */
    public Point getPoint() {
        return point;
    }

    /**
     * Measures the shown permission link of style 103 and then that of style 108; when both are
     * shown, the second measurement wins. When neither is shown, the last stored bounds are
     * returned, which may be empty.
     */
    public Rect getPermissionRect() {
        if (appPermission != null && appPermission.isShown()) {
            permissionRect.setEmpty();
            int[] loc = new int[2];
            appPermission.getLocationOnScreen(loc);
            permissionRect.left = loc[0];
            permissionRect.top = loc[1];
            final int width = appPermission.getMeasuredWidth();
            final int height = appPermission.getMeasuredHeight();
            permissionRect.right = width + loc[0];
            permissionRect.bottom = height + loc[1];
        }
        if (appPermission3 != null && appPermission3.isShown()) {
            permissionRect.setEmpty();
            int[] loc = new int[2];
            appPermission3.getLocationOnScreen(loc);
            permissionRect.left = loc[0];
            permissionRect.top = loc[1];
            final int width = appPermission3.getMeasuredWidth();
            final int height = appPermission3.getMeasuredHeight();
            permissionRect.right = width + loc[0];
            permissionRect.bottom = height + loc[1];
        }
        return permissionRect;
    }

    /**
     * Same as getPermissionRect, for the privacy links.
     */
    public Rect getPrivacyRect() {
        if (appPrivacy != null && appPrivacy.isShown()) {
            privacyRect.setEmpty();
            int[] loc = new int[2];
            appPrivacy.getLocationOnScreen(loc);
            privacyRect.left = loc[0];
            privacyRect.top = loc[1];
            final int width = appPrivacy.getMeasuredWidth();
            final int height = appPrivacy.getMeasuredHeight();
            privacyRect.right = width + loc[0];
            privacyRect.bottom = height + loc[1];
        }
        if (appPrivacy3 != null && appPrivacy3.isShown()) {
            privacyRect.setEmpty();
            int[] loc = new int[2];
            appPrivacy3.getLocationOnScreen(loc);
            privacyRect.left = loc[0];
            privacyRect.top = loc[1];
            final int width = appPrivacy3.getMeasuredWidth();
            final int height = appPrivacy3.getMeasuredHeight();
            privacyRect.right = width + loc[0];
            privacyRect.bottom = height + loc[1];
        }
        return privacyRect;
    }

    /**
     * Refreshes rect for the stored style and returns it. With no model yet, the rect is returned
     * unchanged, which is empty unless a callback has already filled it.
     */
    public Rect getRect() {
        if (adData == null) return rect;
        int adStyleType = adData.getStyle();
        switch (adStyleType) {
            case 1:
                measureRectForView(adData, bigSinglePictureClose);
                break;
            case 2:
            case 201:
                measureRectForView(adData, singlePictureClose);
                break;
            case 3:
                measureRectForView(adData, threePictureClose);
                break;
            case 4:
                measureRectForView(adData, bannerCloseButton);
                break;
            case 13:
            case 202:
                // This close button exists only after showBottomLeftSmallPicture has looked it up.
                if (bottomLeftSmallClose != null) {
                    measureRectForView(adData, bottomLeftSmallClose);
                }
                break;
            case 26:
                // Styles 26 and 29/102 re-run showCloseWithLayout, which posts a new measurement.
                // The rect returned by this call still holds the earlier values until that post
                // runs.
                showCloseWithLayout(adData, smallIconClose2, smallIconCloseContainer2);
                break;
            case 29:
            case 102:
                showCloseWithLayout(adData, bigPicClose3, bigPicCloseContainer3);
                break;
            case 103:
                measureRectForView(adData, allPicCloseContainer1);
                break;
            case 104:
            case 106:
                measureRectForView(adData, allPicCloseContainer2);
                break;
            case 108:
                measureRectForView(adData, allPicCloseContainer3);
                break;
            case 303:
            case 306:
                measureRectForView(adData, textLinkCloseLayout);
                break;
            case 304:
                measureRectForView(adData, singleImageCloseLayout);
                break;
            case 305:
                measureRectForView(adData, floatingCloseLayout);
                break;
            default:
                break;
        }
        return rect;
    }

    /**
     * Measures the view immediately, so the values are valid only after layout. Without a close
     * image URL the rect is emptied and the point reset to 0,0, whatever the view shows.
     */
    private void measureRectForView(AdStyleModel adStyleModel, View view) {
        if (TextUtils.isEmpty(adStyleModel.getImageUrl())) {
            rect.setEmpty();
            point.x = 0;
            point.y = 0;
        } else {
            rect.setEmpty();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            rect.left = loc[0];
            rect.top = loc[1];
            final int width = view.getMeasuredWidth();
            final int height = view.getMeasuredHeight();
            point.x = width;
            point.y = height;
            rect.right = width + loc[0];
            rect.bottom = height + loc[1];
        }
    }

    /**
     * The close image is loaded through ImageLoader from the model's image URL. On success the
     * button is shown and measured after its next layout; on failure or with an empty URL it turns
     * INVISIBLE, which keeps its space in the layout.
     */
    private void loadAdImage(AdStyleModel adStyleModel, ImageView imageView) {
        if (!TextUtils.isEmpty(adStyleModel.getImageUrl())) {
            ImageLoader.getInstance(getContext().getApplicationContext()).loadDrawable(adStyleModel.getImageUrl(), new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Drawable drawable) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageDrawable(drawable);
                    // Posted so the location and size are read after the new image has been laid
                    // out. The point gets the button's measured width and height.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            rect.setEmpty();
                            int[] loc = new int[2];
                            imageView.getLocationOnScreen(loc);
                            rect.left = loc[0];
                            rect.top = loc[1];
                            final int width = imageView.getMeasuredWidth();
                            final int height = imageView.getMeasuredHeight();
                            point.x = width;
                            point.y = height;
                            rect.right = width + loc[0];
                            rect.bottom = height + loc[1];
                        }
                    });
                }

                @Override
                public void onFailure(String url) {
                    imageView.setVisibility(INVISIBLE);
                }
            });
        } else {
            // With no URL the shared rect and point are reset, so getRect reports no close area
            // for this card.
            rect.setEmpty();
            point.x = 0;
            point.y = 0;
            imageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null button returns at once, which covers lazily looked-up views that do not exist yet.
     * With a URL the container and button become visible and their bounds are measured after
     * layout; without one the rect and point are reset and the button hidden, while the container
     * keeps its current visibility.
     */
    private void showCloseWithLayout(AdStyleModel adStyleModel, ImageView closeButton, ViewGroup container) {
        if (closeButton == null) return;
        if (!TextUtils.isEmpty(adStyleModel.getImageUrl())) {
            container.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            container.post(new Runnable() {
                @Override
                public void run() {
                    rect.setEmpty();
                    int[] loc = new int[2];
                    container.getLocationOnScreen(loc);
                    rect.left = loc[0];
                    rect.top = loc[1];
                    final int width = container.getMeasuredWidth();
                    final int height = container.getMeasuredHeight();
                    point.x = width;
                    point.y = height;
                    rect.right = width + loc[0];
                    rect.bottom = height + loc[1];
                    Logger.debug("fanss", "");
                }
            });
        } else {
            rect.setEmpty();
            point.x = 0;
            point.y = 0;
            closeButton.setVisibility(GONE);
        }
    }

    private void startColorAnimation(String bgColor, View target) {
        CardAdStyleView me = this;
        // Chooses which strip the update callbacks write to, from the arrow passed in.
        animatedBottomArea = target == adArrow3 ? bottomAreaContainer3 : bottomAreaContainer;
        // The height animator is built once and restarted on every call, growing the strip from 0
        // to 32dp in 500ms.
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator.ofInt(0, DimenUtils.dp2px(getContext(), 32));
            heightAnimator.addUpdateListener(animation -> me.updateBottomAreaHeight(animation));
            heightAnimator.setDuration(500);
        }
        heightAnimator.start();

        // The color and shift start one second later, after the 500ms growth has finished. new
        // Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (colorAnimator == null) {
                    // ArgbEvaluator makes the animated int move per color channel from the fixed
                    // start value to the parsed background color over 300ms.
                    colorAnimator = ValueAnimator.ofInt(0x4c000000, ColorParser.parseColor(bgColor));
                    colorAnimator.addUpdateListener(animator -> updateColor(animator));
                    colorAnimator.setDuration(300);
                    colorAnimator.setEvaluator(new ArgbEvaluator());
                }
                colorAnimator.start();

                //启动动画
                if (translationAnimator==null){
                    // The arrow shifts 20px right and back every 800ms and repeats without end;
                    // onDetachedFromWindow stops it.
                    translationAnimator= ObjectAnimator.ofFloat(target,"translationX",0,20f,0);
                    translationAnimator.setDuration(800);
                    translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                }
                translationAnimator.start();
            }

            // A new drawable is built on every frame with the same 4dp bottom corners as the
            // static background, so only the color changes.
            private void updateColor(ValueAnimator animator) {
                GradientDrawable color = new GradientDrawable();
                color.setColor(((int) animator.getAnimatedValue()));
                color.setCornerRadii(new float[]{0, 0, 0, 0, DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4),
                        DimenUtils.dp2px(getContext(), 4), DimenUtils.dp2px(getContext(), 4)});
                animatedBottomArea.setBackground(color);
            }
        }, 1000);
    }

    /**
     * Writes the animated height into the strip's params and sets them back, which requests a new
     * layout on each frame.
     */
    private void updateBottomAreaHeight(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) animatedBottomArea.getLayoutParams();
        params.height = (int) animation.getAnimatedValue();
        animatedBottomArea.setLayoutParams(params);
    }

    /**
     * Restarts the shift animation that detaching stopped. The flag is cleared first, so a later
     * attach does not start it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeTranslation) {
            resumeTranslation = false;
            translationAnimator.start();
        }
    }

    /**
     * end() stops the infinite shift and leaves the arrow at the end value of 0. The flag records
     * that it was running, so reattaching restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (translationAnimator != null && translationAnimator.isStarted()) {
            translationAnimator.end();
            resumeTranslation = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Removes child views left in the single picture parent, as showSinglePicture also does before
     * it hides the parent.
     */
    public void clearSinglePictureParent() {
        singlePictureParent.removeAllViews();
    }
}
