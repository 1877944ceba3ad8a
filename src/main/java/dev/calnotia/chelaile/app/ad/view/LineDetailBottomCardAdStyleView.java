package dev.calnotia.chelaile.app.ad.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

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
import dev.calnotia.chelaile.lib.image.SizedImageTarget;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 实时公交页面卡片类广告
 */
public class LineDetailBottomCardAdStyleView extends FrameLayout implements View.OnClickListener {

    //横幅广告
    private FrameLayout banner_container;
    private RoundedImageView banner_picture;
    private TextView banner_icon;
    private ImageView banner_refresh;
    private ImageView banner_close_button;
    private ViewGroup banner_refresh_container;

    //单图小卡片广告
    private LinearLayout small_pic_container;
    private RoundedImageView small_pic_picture;
    private TextView small_pic_desc;
    private TextView small_pic_title;
    private TextView small_pic_icon;
    private ViewGroup small_pic_parent;
    private ImageView small_pic_close_button;
    private TextView small_pic_icon_two;
    private ImageView small_pic_ad_logo;
    private ViewGroup small_pic_ad_logo_container;
    /**
     * One of five media slots in the small card, with the picture, the generic video container,
     * the XNativeView and the TTMediaView; each video branch of bindSinglePicAd makes one of them
     * visible and hides the rest.
     */
    private MediaView small_pic_video_gdt_view;
    private ViewGroup small_pic_video_container;
    private XNativeView small_pic_video_baidu_view;
    private TTMediaView small_pic_gm_media_view;
    /**
     * Screen bounds of the permission link of whichever full-picture style (103 or 108) was
     * measured last. Both styles share this one Rect: their binds empty it, and a posted
     * measurement or getPermissionRect fills it again.
     */
    private Rect permissionRect = new Rect();
    /**
     * Screen bounds of the privacy link, shared by styles 103 and 108 in the same way as
     * permissionRect and emptied at the start of each of those binds.
     */
    private Rect privacyRect = new Rect();

    //单图大卡片广告
    private LinearLayout big_pic_container;
    private TextView big_pic_desc;
    private TextView big_pic_title;
    private TextView big_pic_icon;
    private ImageView big_pic_image;
    private ImageView big_pic_refresh;
    private ViewGroup big_pic_refresh_container;
    private ImageView big_pic_close_button;

    //三图卡片广告
    private ViewGroup three_pic_container;
    private TextView three_pic_title;
    private TextView three_pic_icon;
    private ImageView three_pic_refresh;
    private ViewGroup three_pic_refresh_container;
    private ImageView three_pic_close_button;
    private LinearLayout three_pic_title_container;
    private LinearLayout three_pic_container_1;
    private ImageView three_pic_1_1;
    private ImageView three_pic_1_2;
    private ImageView three_pic_1_3;

    //文字广告
    private ViewGroup only_text_container;
    private ViewGroup only_text_refresh_container;
    private ImageView only_text_refresh;
    private TextView only_text_desc;

    //单大图广告
    private FrameLayout single_big_pic_container;
    private ImageView single_big_pic_image;
    private TextView single_big_pic_icon;
    private ViewGroup single_big_pic_refresh_container;
    private ImageView single_big_pic_refresh;
    private ImageView single_big_pic_close_button;

    //左侧小图
    private LinearLayout left_small_pic_container;
    private ViewGroup left_small_pic_parent;
    private TextView left_small_pic_desc;
    private TextView left_small_pic_title;
    private TextView left_small_pic_icon;
    private GifImageView left_small_pic_image;
    private TextView left_small_pic_icon_two;
    private ViewGroup left_small_video_container;

    /**
     * Media slot for a NativeUnifiedADData video in the left small picture style; it is sized to
     * the same box as the picture so switching between them keeps the card height.
     */
    private MediaView left_small_gdt_media_view;
    private XNativeView left_small_baidu_media;

    private ImageView left_small_pic_notlike_container;
    private ImageView left_small_pic_ad_logo;//厂商标识

    //左侧大图
    private LinearLayout left_big_pic_container;
    private TextView left_big_pic_desc;
    private TextView left_big_pic_title;
    private TextView left_big_pic_icon;
    private ImageView left_big_pic_image;
    private ViewGroup left_big_pic_parent;
    private ViewGroup left_big_pic_refresh_container;
    private ImageView left_big_pic_refresh;
    private ImageView left_big_pic_notlike_container;

    //右侧大图
    private LinearLayout right_big_pic_container;
    private TextView right_big_pic_desc;
    private TextView right_big_pic_title;
    private TextView right_big_pic_icon;
    private ImageView right_big_pic_image;
    private ViewGroup right_big_pic_parent;
    private ViewGroup right_big_pic_refresh_container;
    private ImageView right_big_pic_refresh;
    private ImageView right_big_pic_notlike_container;

    //小图icon 1
    private ViewGroup small_icon_container_1;
    private RoundedImageView small_icon_picture_1;
    private TextView small_icon_title_1;
    private TextView small_icon_desc_1;
    private TextView small_icon_tip_1;
    private ImageView small_icon_close_button_1;

    //小图icon 2
    private ViewGroup small_icon_container_2;
    private RoundedImageView small_icon_picture_2;
    private TextView small_icon_title_2;
    private TextView small_icon_desc_2;
    private TextView small_icon_tip_2;
    private ViewGroup small_icon_close_container_2;
    private ImageView small_icon_close_button_2;
    private ImageView small_icon_ad_logo;//标识

    //公交底部大图1
    private ViewGroup  bottom_big_pic_container_1;
    private TextView   big_pic_title_1;
    private TextView   big_pic_tip_1;
    private RoundedImageView big_pic_picture_1;
    /**
     * Holds a NativeUnifiedADData video in bottom style 1; its height is set together with the
     * picture and the video container at first inflation only.
     */
    private MediaView gdt_media_view_1;
    private ViewGroup video_container_1;
    private TextView   big_pic_desc_1;
    private ViewGroup   big_pic_tip_container_1;
    private ImageView big_pic_close_button_1;

    //公交底部大图2
    private ViewGroup  bottom_big_pic_container_2;
    private TextView   big_pic_title_2;
    private TextView   big_pic_tip_2;
    private RoundedImageView big_pic_picture_2;
    private MediaView gdt_media_view_2;
    private ViewGroup video_container_2;
    private ViewGroup   big_pic_tip_container_2;
    private ImageView big_pic_close_button_2;

    //公交底部大图3
    private ViewGroup  bottom_big_pic_container_3;
    private TextView   big_pic_title_3;
    private TextView   big_pic_desc_3;
    private RoundedImageView big_pic_picture_3;
    private MediaView gdt_media_view_3;
    private ViewGroup video_container_3;
    private ViewGroup   big_pic_close_container_3;
    private ImageView big_pic_close_button_3;
    private ImageView big_pic_ad_logo;
    private XNativeView big_pic_baidu_media_view;

    //全图公交底部广告1
    private ViewGroup all_pic_container_1;
    private ViewGroup all_pic_content_container_1;
    private ViewGroup all_pic_stroke_container_1;
    private RoundedImageView all_pic_picture_1;
    /**
     * Media slot types are written with full package names here because two SDKs each provide a
     * class called MediaView.
     */
    private com.qq.e.ads.nativ.MediaView all_pic_gdt_media_view_1;
    private com.huawei.hms.ads.nativead.MediaView all_pic_huawei_media_view_1;
    private XNativeView all_pic_bd_media_view_1;
    private TTMediaView all_pic_gm_media_view_1;

    private ViewGroup all_pic_video_container_1;
    private ViewGroup all_pic_close_container_1;
    private ImageView all_pic_close_button_1;
    /**
     * Hint animation view; each bind of style 103 sets it to GONE, so it never shows through this
     * class.
     */
    private ImageView all_pic_animate_1;
    private ImageView all_pic_ad_logo_1;
    /**
     * Top and bottom masks; shown with a height equal to the computed gap only for video ads of
     * scale type 2, hidden in every other case.
     */
    private View top_masking_1;
    private View bottom_masking_1;
    //下载类广告
    private ViewGroup download_info_container;
    /**
     * Download-info texts for style 103; filled only when one of the three download sources in
     * bindAllPic1Ad applies, otherwise their container is hidden.
     */
    private TextView app_version;
    private TextView app_publisher;
    private TextView app_privacy;
    private TextView app_permission;
    private ViewGroup bottom_tip_container_1;
    private TextView all_pic_tip_1;
    /**
     * Bottom strip that the bind collapses to zero height; only startTipAnimation opens it again,
     * by animating its height to 32dp.
     */
    private ViewGroup bottom_area_container;
    /**
     * Arrow that startTipAnimation swings; passing this view (rather than ad_arrow_3) is how that
     * method picks bottom_area_container as the strip to animate.
     */
    private ImageView ad_arrow;
    private ImageView all_pic_ad_logo;
    private TextView all_pic_tip;

    //全图公交底部广告2
    private ViewGroup all_pic_container_2;
    private ViewGroup bottom_desc_container;
    private TextView bottom_big_pic_ad_desc_2;
    private RoundedImageView all_pic_picture_2;
    private com.qq.e.ads.nativ.MediaView all_pic_gdt_media_view_2;
    private com.huawei.hms.ads.nativead.MediaView all_pic_huawei_media_view_2;
    private ViewGroup all_pic_video_container_2;
    private ViewGroup all_pic_close_container_2;
    private ImageView all_pic_close_button_2;
    private ImageView all_pic_ad_logo_2;
    private View top_masking_2;
    private View bottom_masking_2;
    /**
     * Content container of style 104/106, whose margins are shrunk by the mask gap for 2:1 video
     * and restored to 12dp on each side otherwise.
     */
    private ViewGroup content_container_2;

    //全图公交底部广告3
    private ViewGroup all_pic_container_3;
    private ViewGroup content_container_3;
    /**
     * Margins of the style 108 content container as read from its inflated layout, captured once
     * at inflation so the non-masked branches can put them back after the masked video branch
     * replaced them.
     */
    private Rect content_margin_3 = new Rect();
    private ViewGroup bottom_area_container_3;
    private ImageView ad_arrow_3;
    private ImageView all_pic_ad_logo_3;
    private TextView all_pic_tip_3;

    /**
     * Extra container of style 108 sized with the media slots at inflation; each branch of
     * bindAllPic3Ad hides it.
     */
    private ViewGroup all_pic_self_view_container_3;
    private ViewGroup stroke_container_3;
    private RoundedImageView all_pic_picture_3;
    private com.qq.e.ads.nativ.MediaView all_pic_gdt_media_view_3;
    private com.huawei.hms.ads.nativead.MediaView all_pic_huawei_media_view_3;
    private XNativeView bigPic3BaiduMedia;
    private ViewGroup all_pic_video_container_3;
    private ViewGroup all_pic_close_container_3;
    private ImageView all_pic_close_button_3;
    private ImageView all_pic_animate_3;
    private ImageView all_pic_ad_logo_1_3;
    private View top_masking_3;
    private View bottom_masking_3;
    //下载类广告
    private ViewGroup download_info_container_3;
    private TextView app_version_3;
    private TextView app_publisher_3;
    private TextView app_privacy_3;
    private TextView app_permission_3;
    private ViewGroup bottom_tip_container_3;
    private TextView all_pic_tip_1_3;

    /**
     * Stubs for the seventeen layouts, found in inflateView. Each is inflated at most once, by its
     * bind method, and only when that method finds its container field still null; inflating a
     * stub twice would fail because it is gone from the hierarchy after the first time.
     */
    private ViewStub banner;
    private ViewStub small_pic;
    private ViewStub big_pic;
    private ViewStub three_pics;
    private ViewStub only_text;
    private ViewStub single_big_pic;
    private ViewStub left_small_pic;
    private ViewStub left_big_pic;
    private ViewStub right_big_pic;
    private ViewStub small_icon_1;
    private ViewStub small_icon_2;
    private ViewStub bottom_pic_1;
    private ViewStub bottom_pic_2;
    private ViewStub bottom_pic_3;
    private ViewStub all_pic_1;
    private ViewStub all_pic_2;
    private ViewStub all_pic_3;

    /**
     * Receives taps on the refresh containers after onClick has filtered out rapid repeats; it may
     * be null, in which case the taps are ignored.
     */
    private OnBottomClickListener bottomClickListener;
    /**
     * Time in milliseconds of the last click that isRapidClick accepted. Its start value 0 makes
     * the first click's gap huge, so the first click is never treated as rapid.
     */
    private long lastClickTime;
    /**
     * Every container inflated so far, in the order first bound. showOnlyView walks this list, so
     * a container whose stub was never inflated is absent and left untouched.
     */
    private List<View> visibleViews = new ArrayList<>();
    /**
     * Screen bounds of the current style's close or feedback view, written by the three binding
     * helpers (after layout, via post) and synchronously by computeViewRect; emptied when the
     * model has no image URL.
     */
    private Rect rect = new Rect();
    /**
     * Holds the measured width in x and height in y of the view whose bounds are in rect, not a
     * position; reset to 0,0 whenever rect is emptied for a missing image URL.
     */
    private Point point = new Point();
    /**
     * Last model passed to setAdStyle, stored before any early return; getRect switches on its
     * style to pick the view to measure.
     */
    private AdStyleModel adStyle;

    /**
     * Callback for the refresh containers; onClick invokes it at most once per 500 ms window of
     * taps.
     */
    public interface OnBottomClickListener{
        void onBottomClick();
    }

    /**
     * The two shorter constructors chain into this one, so inflateView runs exactly once per
     * instance whichever constructor is used.
     */
    public LineDetailBottomCardAdStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public LineDetailBottomCardAdStyleView(Context context) {
        this(context, null);
    }

    public LineDetailBottomCardAdStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the host layout into this FrameLayout and looks up only the stubs. None of the
     * style views exist until a bind method inflates its stub, which is why every bind begins with
     * a null check on its container field.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_bottom_style_ad, this);
        banner = (ViewStub) ViewUtils.findView(this, R.id.banner);
        small_pic = (ViewStub) ViewUtils.findView(this, R.id.small_pic);
        big_pic = (ViewStub) ViewUtils.findView(this, R.id.big_pic);
        three_pics = (ViewStub) ViewUtils.findView(this, R.id.three_pics);
        only_text = (ViewStub) ViewUtils.findView(this, R.id.only_text);
        single_big_pic = (ViewStub) ViewUtils.findView(this, R.id.single_big_pic);
        left_small_pic = (ViewStub) ViewUtils.findView(this, R.id.left_small_pic);
        left_big_pic = (ViewStub) ViewUtils.findView(this, R.id.left_big_pic);
        right_big_pic = (ViewStub) ViewUtils.findView(this, R.id.right_big_pic);
        small_icon_1 = (ViewStub) ViewUtils.findView(this,R.id.small_icon_1);
        small_icon_2 = (ViewStub) ViewUtils.findView(this,R.id.small_icon_2);
        bottom_pic_1 = (ViewStub) ViewUtils.findView(this,R.id.bottom_pic_1);
        bottom_pic_2 = (ViewStub) ViewUtils.findView(this,R.id.bottom_pic_2);
        bottom_pic_3 = (ViewStub) ViewUtils.findView(this,R.id.bottom_pic_3);
        all_pic_1 = (ViewStub) ViewUtils.findView(this,R.id.all_pic_1);
        all_pic_2 = (ViewStub) ViewUtils.findView(this,R.id.all_pic_2);
        all_pic_3 = (ViewStub) ViewUtils.findView(this,R.id.all_pic_3);
    }

    /**
     * 横幅广告
     *
     * @param alpicture 主图片
     * @param refresh_url 刷新图标 url
     * @param url   角标文本
     */
    private void bindBannerAd(final Drawable[] alpicture, final String refresh_url, final String url) {
        // Needs exactly one drawable; null, zero or more than one returns before anything changes,
        // so the previously shown container stays visible.
        if (alpicture == null || alpicture.length != 1) {
            return;
        }

        // First bind only: inflate the stub, cache the views, hide the container so that
        // showOnlyView is what reveals it, attach the refresh click listener and register the
        // container once in visibleViews. Later binds skip straight to filling the cached views.
        if (null == banner_container) {
            banner.inflate();
            banner_container = (FrameLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_banner);
            banner_picture = (RoundedImageView) ViewUtils.findView(this, R.id.cll_line_bottom_banner);
            banner_icon = (TextView) ViewUtils.findView(this, R.id.cll_card_banner_icon);
            banner_close_button = (ImageView) ViewUtils.findView(this,R.id.cll_line_banner_ad_close);
            banner_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_banner_refresh_container);
            banner_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_banner_refresh);
            //不展示关闭按钮
            banner_close_button.setVisibility(GONE);
            banner_container.setVisibility(GONE);
            banner_refresh_container.setOnClickListener(this);
            visibleViews.add(banner_container);
        }
        // Hides every other inflated container; done before filling so the banner is the only card
        // shown even if a later step returns early.
        showOnlyView(banner_container);
        banner_picture.setImageDrawable(alpicture[0]);
        // The refresh icon appears only when a URL is given; loadAdImage then sizes the icon from
        // the loaded image's intrinsic size.
        if(TextUtils.isEmpty(refresh_url)){
            banner_refresh_container.setVisibility(GONE);
        }else{
            banner_refresh_container.setVisibility(VISIBLE);
            loadAdImage(banner_refresh,refresh_url);
        }
        // The corner label changes only for a non-empty value, so an empty one keeps the text from
        // the previous ad or from the layout.
        if(!TextUtils.isEmpty(url)){
            banner_icon.setText(url);
        }

    }

    /**
     * 单图小卡片
     *
     * @param title  标题文本
     * @param desc  描述文本
     * @param alpicture 主图标
     * @param ad_logo_id  为 true 时隐藏广告标签
     * @param url       广告角标文本
     * @param logo_url  厂商标识 url
     */
    private void bindSinglePicAd(final AdWrapper wrapper,final String title, final String desc,  final Drawable[] alpicture,
                                 final boolean ad_logo_id,  final String close_url, final String url, final int scaleType,final String logo_url) {
        // Non-video ads need exactly one drawable. A video ad passes with null or any number of
        // drawables, because its content comes from the SDK object in the wrapper and alpicture is
        // read only in the non-video branch.
        if (alpicture == null || alpicture.length != 1) {
            if(wrapper.isVideoAd()){
                //视频广告 这里不做图片判断
            }else{
                return;
            }
        }

        // First bind only. The close button is hidden here, but bindBannerImage, called right
        // after this method by setAdStyle, shows it again when the model carries an image URL.
        if (null == small_pic_container) {
            small_pic.inflate();
            small_pic_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_single_picture);
            small_pic_desc = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_single_picture_desc);
            small_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_single_picture_title);
            small_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_single_picture_icon);
            small_pic_picture = (RoundedImageView) ViewUtils.findView(this, R.id.cll_line_bottom_single_picture);
            small_pic_parent = (ViewGroup) ViewUtils.findView(this, R.id.cll_line_bottom_single_picture_parent);
            small_pic_icon_two = (TextView) ViewUtils.findView(this,R.id.cll_line_bottom_single_picture_icon);
            small_pic_close_button = (ImageView) ViewUtils.findView(this,R.id.cll_line_single_ad_close);
            small_pic_ad_logo = (ImageView) ViewUtils.findView(this,R.id.cll_line_bottom_single_ad_logo);
            small_pic_ad_logo_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_line_bottom_single_ad_logo_container);
            small_pic_video_gdt_view = (MediaView) ViewUtils.findView(this,R.id.cll_line_bottom_single_gdt_media_view);
            small_pic_video_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_line_bottom_single_video_container);
            small_pic_video_baidu_view = (XNativeView) ViewUtils.findView(this,R.id.cll_line_bottom_single_baidu_media);
            small_pic_gm_media_view = (TTMediaView) ViewUtils.findView(this,R.id.cll_line_bottom_single_gm_media);

            //不展示关闭按钮
            small_pic_close_button.setVisibility(GONE);
            small_pic_container.setVisibility(GONE);
            visibleViews.add(small_pic_container);
        }
        showOnlyView(small_pic_container);
        small_pic_desc.setText(desc);
        small_pic_title.setText(title);

        //根据屏幕大小重新设置图片大小显示
        int left_width = (DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 24)) / 2;//左侧小图的尺寸
        int v_height = calcPicHeight(left_width,wrapper.getScaleType());

        //更新外部容器的大小
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)small_pic_container.getLayoutParams();
        layoutParams.height = v_height;
        small_pic_container.setLayoutParams(layoutParams);
        //计算小图的高度
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) small_pic_picture.getLayoutParams();
        rParams.width = left_width;
        rParams.height = v_height;
        small_pic_picture.setLayoutParams(rParams);

        // Each media slot gets the same width and height in place, so whichever slot the branches
        // below make visible fills the same box as the picture.
        FrameLayout.LayoutParams gdtMediaLayoutParams = (FrameLayout.LayoutParams) small_pic_video_gdt_view.getLayoutParams();
        gdtMediaLayoutParams.width = left_width;gdtMediaLayoutParams.height = v_height;

        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) small_pic_video_container.getLayoutParams();
        containerLayoutParams.width = left_width;containerLayoutParams.height = v_height;

        FrameLayout.LayoutParams baiduMediaLayoutParams = (FrameLayout.LayoutParams) small_pic_video_baidu_view.getLayoutParams();
        baiduMediaLayoutParams.width = left_width;baiduMediaLayoutParams.height = v_height;

        FrameLayout.LayoutParams gmMediaLayoutParams = (FrameLayout.LayoutParams) small_pic_gm_media_view.getLayoutParams();
        gmMediaLayoutParams.width = left_width;gmMediaLayoutParams.height = v_height;

        // Each branch that runs shows one of the five slots and hides the other four. The SDK
        // checks run in a fixed order, so a wrapper answering true to several checks is handled by
        // the first one that matches.
        if(wrapper.isVideoAd()){
            if (wrapper.isUnifiedAdPatternTwo()) {
                // Only the NATIVE_VIDEO pattern switches slots; any other pattern type of the
                // unified ad leaves the slots as the previous bind set them.
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    //视频广告展示
                    small_pic_picture.setVisibility(GONE);
                    small_pic_video_gdt_view.setVisibility(VISIBLE);
                    small_pic_video_container.setVisibility(GONE);
                    small_pic_video_baidu_view.setVisibility(GONE);
                    small_pic_gm_media_view.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                small_pic_picture.setVisibility(GONE);
                small_pic_video_gdt_view.setVisibility(GONE);
                small_pic_video_container.setVisibility(VISIBLE);
                small_pic_video_baidu_view.setVisibility(GONE);
                small_pic_gm_media_view.setVisibility(GONE);
                // The SDK's own ad view is attached only while it has no parent; removeAllViews
                // first drops whatever ad view an earlier bind placed in the container. A view
                // that already has a parent is left where it is.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    small_pic_video_container.removeAllViews();
                    small_pic_video_container.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                small_pic_picture.setVisibility(GONE);
                small_pic_video_gdt_view.setVisibility(GONE);
                small_pic_video_container.setVisibility(VISIBLE);
                small_pic_video_baidu_view.setVisibility(GONE);
                small_pic_gm_media_view.setVisibility(GONE);
                // Sound is off for card videos, and the dataFlowAutoStart flag is copied from
                // isAutoPlayAlways. A new video view is requested on each bind and, as with the
                // feed ad, attached only when it has no parent.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();

                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    small_pic_video_container.removeAllViews();
                    small_pic_video_container.addView(ksVideoView);
                }
            }else if (wrapper.isBaiduNativeResponse()) {
                small_pic_picture.setVisibility(GONE);
                small_pic_video_gdt_view.setVisibility(GONE);
                small_pic_video_container.setVisibility(GONE);
                small_pic_video_baidu_view.setVisibility(VISIBLE);
                small_pic_gm_media_view.setVisibility(GONE);
                // The XNativeView is given the response and then rendered; render comes after
                // setNativeItem so it draws the ad just handed in.
                small_pic_video_baidu_view.setNativeItem((NativeResponse)wrapper.getAdObject());
                small_pic_video_baidu_view.render();
            }else if (wrapper.isGMNativeAd()) {
                small_pic_picture.setVisibility(GONE);
                small_pic_video_gdt_view.setVisibility(GONE);
                small_pic_video_container.setVisibility(GONE);
                small_pic_video_baidu_view.setVisibility(GONE);
                small_pic_gm_media_view.setVisibility(VISIBLE);
            }
        }else{
            //其他图片展示
            small_pic_picture.setVisibility(VISIBLE);
            small_pic_video_gdt_view.setVisibility(GONE);
            small_pic_video_container.setVisibility(GONE);
            small_pic_video_baidu_view.setVisibility(GONE);
            small_pic_gm_media_view.setVisibility(GONE);
            small_pic_picture.setImageDrawable(alpicture[0]);
        }


        // The extra parent container is emptied and hidden on every bind; clearPicContainer
        // empties it too from outside.
        small_pic_parent.removeAllViews();
        small_pic_parent.setVisibility(GONE);
        // A true ad_logo_id hides the label; small_pic_icon and small_pic_icon_two were looked up
        // with the same id, so they are the same TextView.
        small_pic_icon.setVisibility(ad_logo_id?GONE:VISIBLE);
        if(!TextUtils.isEmpty(url)){
            small_pic_icon.setText(url);
        }
        // The vendor logo shows only for a non-empty URL; Glide is started with the application
        // context, so the load follows the application lifecycle rather than that of this view's
        // activity.
        if(TextUtils.isEmpty(logo_url)){
            small_pic_ad_logo.setVisibility(GONE);
        }else{
            small_pic_ad_logo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(small_pic_ad_logo);
        }
        // For GM ads the SDK binds views from the layout ids in the binder, so this class hides
        // its own logo container. The video binder leaves out mainImageId because the media view
        // carries the content.
        if(wrapper.isGMNativeAd()){
            //GM 广告由 SDK 按 binder 绑定视图
            small_pic_ad_logo_container.setVisibility(View.GONE);
            if (wrapper.isVideoAd()) {
                wrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_line_detail_card_ad_view)
                        .titleId(R.id.cll_line_bottom_single_picture_title)
                        .descriptionTextId(R.id.cll_line_bottom_single_picture_desc)
                        .mediaViewIdId(R.id.cll_line_bottom_single_gm_media)
                        .logoLayoutId(R.id.cll_line_bottom_single_gm_ad_logo_container)
                        .build());
            } else {
                wrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_line_detail_card_ad_view)
                        .titleId(R.id.cll_line_bottom_single_picture_title)
                        .descriptionTextId(R.id.cll_line_bottom_single_picture_desc)
                        .mainImageId(R.id.cll_line_bottom_single_picture)
                        .mediaViewIdId(R.id.cll_line_bottom_single_gm_media)
                        .logoLayoutId(R.id.cll_line_bottom_single_gm_ad_logo_container)
                        .build());
            }
        }
    }
    /**
     * Scales by 16/9 for aspect 1 and by 3/2 otherwise, in double arithmetic, then truncates. The
     * left and right big picture styles use the result as a width: from an 84dp base, 252 px at 3
     * px per dp, it gives 448 px for aspect 1 and 378 px otherwise.
     */
    private int calcAspectHeight(int width,int aspect){
        if(aspect==1){
            return (int) (width * 1d / 9d * 16d);
        }else{
            return (int) (width * 1d / 2d * 3d);
        }
    }

    /***
     * 单图大卡片
     * @param title 标题
     * @param desc 描述
     * @param pictures 图片
     * @param close_url 刷新图标 url
     * @param url 角标文本
     */
    private void bindBigSinglePicAd(final String title, final String desc,  final Drawable[] pictures,
                                 final String close_url, final String url) {
        // Needs exactly one drawable, otherwise returns with the previous card still shown. The
        // close_url parameter is used as the refresh icon URL.
        if (pictures == null || pictures.length != 1) {
            return;
        }

        // First bind only: inflate, cache views, hide the close button and the container, attach
        // the refresh listener and register the container.
        if (null == big_pic_container) {
            big_pic.inflate();
            big_pic_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_big_single_picture);
            big_pic_desc = (TextView) ViewUtils.findView(this, R.id.cll_card_line_bottom_big_single_picture_desc);
            big_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_card_line_bottom_big_single_picture_title);
            big_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_card_line_bottom_big_single_picture_icon);
            big_pic_image = (ImageView) ViewUtils.findView(this, R.id.cll_card_line_bottom_big_single_picture);
            big_pic_close_button = (ImageView) ViewUtils.findView(this, R.id.cll_line_big_single_ad_close);
            big_pic_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_big_single_picture_refresh_container);
            big_pic_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_big_single_picture_refresh);
            //不展示关闭按钮
            big_pic_close_button.setVisibility(GONE);
            big_pic_container.setVisibility(GONE);
            big_pic_refresh_container.setOnClickListener(this);
            visibleViews.add(big_pic_container);

        }
        showOnlyView(big_pic_container);
        // Title, description and picture are replaced on every bind, so nothing from the previous
        // ad remains in these three views.
        big_pic_title.setText(title);
        big_pic_desc.setText(desc);
        big_pic_image.setImageDrawable(pictures[0]);
        // The refresh icon shows only for a non-empty URL and is then sized by loadAdImage.
        if(TextUtils.isEmpty(close_url)){
            big_pic_refresh_container.setVisibility(GONE);
        }else{
            big_pic_refresh_container.setVisibility(VISIBLE);
            loadAdImage(big_pic_refresh,close_url);
        }

        // An empty corner label keeps the previous text.
        if(!TextUtils.isEmpty(url)){
            big_pic_icon.setText(url);
        }

    }

    /**
     * 左侧大图 横图
     * @param title  title
     * @param desc   desc
     * @param picture  图片
     * @param hide_icon 为 true 时隐藏广告标签
     * @param refresh_url 刷新图标 url
     * @param icon     角标文本
     */
    private void bindLeftBigPicAd(final String title, final String desc,  final Drawable[] picture,
                                  final boolean hide_icon, final String refresh_url,final String icon,final int scaleType) {
        // Needs exactly one drawable; anything else returns and keeps the previous card on screen.
        if (picture == null || picture.length != 1) {
            return;
        }

        // First bind only. The refresh container is wired to onClick here, which is what lets its
        // taps reach the OnBottomClickListener.
        if (null == left_big_pic_container) {
            left_big_pic.inflate();
            left_big_pic_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_left_big_picture);
            left_big_pic_desc = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_big_picture_desc);
            left_big_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_big_picture_title);
            left_big_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_big_picture_icon);
            left_big_pic_image = (ImageView) ViewUtils.findView(this, R.id.cll_line_bottom_left_big_picture);
            left_big_pic_parent = (ViewGroup) ViewUtils.findView(this, R.id.cll_line_bottom_left_big_picture_parent);
            small_pic_icon_two = (TextView) ViewUtils.findView(this,R.id.cll_line_bottom_left_big_picture_icon);
            left_big_pic_notlike_container = (ImageView) ViewUtils.findView(this,R.id.cll_line_left_big_ad_close);
            left_big_pic_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_left_big_picture_refresh_container);
            left_big_pic_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_left_big_picture_refresh);
            //不展示关闭按钮
            left_big_pic_notlike_container.setVisibility(GONE);
            left_big_pic_container.setVisibility(GONE);
            left_big_pic_refresh_container.setOnClickListener(this);
            visibleViews.add(left_big_pic_container);

        }
        showOnlyView(left_big_pic_container);
        left_big_pic_desc.setText(desc);
        left_big_pic_title.setText(title);
        //按比例计算左侧大图的宽度
        int v_width = calcAspectHeight(DimenUtils.dp2px(getContext(), 84),scaleType);
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) left_big_pic_image.getLayoutParams();
        rParams.width = v_width;
        left_big_pic_image.setLayoutParams(rParams);
        left_big_pic_image.setVisibility(VISIBLE);
        left_big_pic_image.setImageDrawable(picture[0]);

        // The extra parent container is cleared and hidden on every bind so nothing added to it
        // earlier stays visible.
        left_big_pic_parent.removeAllViews();
        left_big_pic_parent.setVisibility(GONE);
        // hide_icon true removes the ad label; a non-empty icon string below only replaces its
        // text.
        left_big_pic_icon.setVisibility(hide_icon?GONE:VISIBLE);
        if(TextUtils.isEmpty(refresh_url)){
            left_big_pic_refresh_container.setVisibility(GONE);
        }else{
            left_big_pic_refresh_container.setVisibility(VISIBLE);
            loadAdImage(left_big_pic_refresh,refresh_url);
        }

        if(!TextUtils.isEmpty(icon)){
            left_big_pic_icon.setText(icon);
        }

    }

    /***
     * 三图广告
     * @param title 标题
     * @param desc 描述
     * @param alpicture  图片
     * @param url 刷新图标 url
     * @param text  角标文本
     */
    private void bindThreePicAd(final String title, final String desc, final Drawable[] alpicture,
                                final String url, final String text) {
        // Accepts one or more drawables. The first always fills the first slot; the second and
        // third slots receive null when absent so pictures of a previous ad do not remain, and
        // drawables past the third are ignored.
        if (alpicture == null || alpicture.length <= 0) {
            return;
        }

        // First bind only: inflate, cache the three picture views, hide the close button and
        // container, attach the refresh listener and register the container.
        if (null == three_pic_container) {
            three_pics.inflate();
            three_pic_container = (ViewGroup) ViewUtils.findView(this, R.id.cll_ad_card_three_picture);
            three_pic_title_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_card_three_picture_title_container);
            three_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_card_three_picture_title);
            three_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_card_three_picture_icon);
            three_pic_container_1 = (LinearLayout) ViewUtils.findView(this, R.id.cll_card_three_picture_container);
            three_pic_1_1 = (ImageView) ViewUtils.findView(this, R.id.cll_card_three_picture_0);
            three_pic_1_2 = (ImageView) ViewUtils.findView(this, R.id.cll_card_three_picture_1);
            three_pic_1_3 = (ImageView) ViewUtils.findView(this, R.id.cll_card_three_picture_2);

            three_pic_close_button = (ImageView) ViewUtils.findView(this, R.id.cll_card_three_ad_close);
            three_pic_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_three_refresh_container);
            three_pic_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_three_refresh);
            //不展示关闭按钮
            three_pic_close_button.setVisibility(GONE);
            three_pic_container.setVisibility(GONE);
            three_pic_refresh_container.setOnClickListener(this);
            visibleViews.add(three_pic_container);

        }
        showOnlyView(three_pic_container);
        three_pic_title.setText(title);
        three_pic_1_1.setImageDrawable(alpicture[0]);
        // Example: two drawables fill the first two slots and set the third to null; one drawable
        // clears both the second and the third.
        three_pic_1_2.setImageDrawable(alpicture.length > 1 ? alpicture[1] : null);
        three_pic_1_3.setImageDrawable(alpicture.length > 2 ? alpicture[2] : null);
        // The refresh icon shows only for a non-empty URL.
        if(TextUtils.isEmpty(url)){
            three_pic_refresh_container.setVisibility(GONE);
        }else{
            three_pic_refresh_container.setVisibility(VISIBLE);
            loadAdImage(three_pic_refresh,url);
        }

        if(!TextUtils.isEmpty(text)){
            three_pic_icon.setText(text);
        }

    }

    /**
     *
     * @param text 文本内容
     * @param url 刷新图标 url
     */
    private void bindOnlyTextAd(final String text, final String url) {

        // No picture check: setAdStyle sends style 9 here before it tests for pictures. Unlike the
        // other styles the container is not hidden at setup, but showOnlyView below sets its
        // visibility anyway.
        if (null == only_text_container) {
            only_text.inflate();
            only_text_container = (ViewGroup) ViewUtils.findView(this, R.id.cll_ad_card_only_text);
            only_text_desc = (TextView) ViewUtils.findView(this, R.id.cll_ad_card_desc);
            only_text_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_only_text_refresh_container);
            only_text_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_only_text_refresh);
            only_text_refresh_container.setOnClickListener(this);
            visibleViews.add(only_text_container);

        }
        showOnlyView(only_text_container);
        // A fixed prefix and a space are placed before the text; a null text is concatenated as
        // the string "null".
        only_text_desc.setText("笑话 "+text);
        // The refresh icon is shown only for a non-empty URL and loaded through loadAdImage.
        if(TextUtils.isEmpty(url)){
            only_text_refresh_container.setVisibility(GONE);
        }else{
            only_text_refresh_container.setVisibility(VISIBLE);
            loadAdImage(only_text_refresh,url);
        }

    }

    /**
     *
     * @param picture 单图
     * @param url  刷新图标 url
     * @param text  角标文本
     */
    private void bindSingleBigPicAd(final Drawable[] picture, final String url, final String text) {
        // Needs exactly one drawable, otherwise returns with the previous card still shown.
        if (picture == null || picture.length != 1) {
            return;
        }

        // First bind only: inflate, cache views, hide the close button and the container, attach
        // the refresh listener and register the container.
        if (null == single_big_pic_container) {
            single_big_pic.inflate();
            single_big_pic_container = (FrameLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_single_big_pic);
            single_big_pic_image = (ImageView) ViewUtils.findView(this, R.id.cll_line_bottom_single_big_pic);
            single_big_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_card_single_big_pic_icon);
            single_big_pic_close_button = (ImageView) ViewUtils.findView(this,R.id.cll_line_single_big_pic_ad_close);
            single_big_pic_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_single_big_pic_refresh_container);
            single_big_pic_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_single_big_pic_refresh);
            //不展示关闭按钮
            single_big_pic_close_button.setVisibility(GONE);
            single_big_pic_container.setVisibility(GONE);
            single_big_pic_refresh_container.setOnClickListener(this);
            visibleViews.add(single_big_pic_container);

        }
        showOnlyView(single_big_pic_container);
        // The picture is replaced on every bind; only the corner label keeps old text when the new
        // one is empty.
        single_big_pic_image.setImageDrawable(picture[0]);
        if(TextUtils.isEmpty(url)){
            single_big_pic_refresh_container.setVisibility(GONE);
        }else{
            single_big_pic_refresh_container.setVisibility(VISIBLE);
            loadAdImage(single_big_pic_refresh,url);
        }

        if(!TextUtils.isEmpty(text)){
            single_big_pic_icon.setText(text);
        }

    }

    /**
     *
     * @param title title
     * @param desc desc
     * @param picture 图片
     * @param hide_icon 为 true 时隐藏广告标签
     * @param icon 角标文本
     * @param logo_url 厂商标识 url
     */
    private void bindLeftSmallPicAd(final AdWrapper wrapper, final String title, final String desc,  final Drawable[] picture,
                                 final boolean hide_icon, final String id, final String icon,final int scaleType,final String logo_url) {
        // Non-video ads need exactly one drawable; video ads pass because the picture is read only
        // in the non-video branch.
        if (picture == null || picture.length != 1) {
            if(wrapper.isVideoAd()){
                //视频广告 这里不做图片判断
            }else{
                return;
            }
        }

        // First bind only. No refresh listener is attached for this style, so taps on it never
        // reach onClick.
        if (null == left_small_pic_container) {
            left_small_pic.inflate();
            left_small_pic_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_left_small_picture);
            left_small_pic_desc = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_desc);
            left_small_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_title);
            left_small_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_icon);
            left_small_pic_image = (GifImageView) ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture);
            left_small_pic_parent = (ViewGroup) ViewUtils.findView(this, R.id.cll_line_bottom_left_small_picture_parent);
            left_small_pic_icon_two = (TextView) ViewUtils.findView(this,R.id.cll_line_bottom_left_small_picture_icon);
            left_small_pic_notlike_container = (ImageView) ViewUtils.findView(this,R.id.cll_line_left_small_ad_close);
            left_small_pic_ad_logo = (ImageView) ViewUtils.findView(this,R.id.cll_line_bottom_left_ad_logo);
            left_small_gdt_media_view = (MediaView) ViewUtils.findView(this,R.id.cll_line_bottom_left_small_gdt_media_view);
            left_small_video_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_line_bottom_left_small_video_container);
            left_small_baidu_media = (XNativeView) ViewUtils.findView(this,R.id.cll_line_bottom_left_small_baidu_media);
            //不展示关闭按钮
            left_small_pic_notlike_container.setVisibility(GONE);
            left_small_pic_container.setVisibility(GONE);
            visibleViews.add(left_small_pic_container);

        }
        showOnlyView(left_small_pic_container);
        left_small_pic_desc.setText(desc);
        left_small_pic_title.setText(title);
        // Same sizing as bindSinglePicAd, recomputed on every bind: 504 px wide on a 1080 px
        // screen at 3 px per dp, with the height from calcPicHeight and the wrapper's scale type.
        int v_width = (DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 24)) / 2;//左侧小图的尺寸
        int v_height = calcPicHeight(v_width,wrapper.getScaleType());
        //更新外部容器的大小
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) left_small_pic_container.getLayoutParams();
        layoutParams.height = v_height;
        left_small_pic_container.setLayoutParams(layoutParams);
        //计算小图的高度
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) left_small_pic_image.getLayoutParams();
        rParams.width = v_width;
        rParams.height = v_height;
        left_small_pic_image.setLayoutParams(rParams);

        // The three media slots take the same box as the picture, edited in place on their
        // existing layout params.
        ViewGroup.LayoutParams gdtMediaLayoutParams = left_small_gdt_media_view.getLayoutParams();
        gdtMediaLayoutParams.width = v_width;gdtMediaLayoutParams.height = v_height;

        ViewGroup.LayoutParams containerLayoutParams = left_small_video_container.getLayoutParams();
        containerLayoutParams.width = v_width;containerLayoutParams.height = v_height;

        ViewGroup.LayoutParams baiduMediaLayoutParams = left_small_baidu_media.getLayoutParams();
        baiduMediaLayoutParams.width = v_width;baiduMediaLayoutParams.height = v_height;

        // Four slots here and no GM branch; each branch that runs shows one slot and hides the
        // other three, checked in the same SDK order as the small card.
        if(wrapper.isVideoAd()){
            if (wrapper.isUnifiedAdPatternTwo()) {
                // Only the NATIVE_VIDEO pattern switches slots; other pattern types leave the
                // slots as they were.
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    //视频广告展示
                    left_small_pic_image.setVisibility(GONE);
                    left_small_gdt_media_view.setVisibility(VISIBLE);
                    left_small_video_container.setVisibility(GONE);
                    left_small_baidu_media.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                left_small_pic_image.setVisibility(GONE);
                left_small_gdt_media_view.setVisibility(GONE);
                left_small_video_container.setVisibility(VISIBLE);
                left_small_baidu_media.setVisibility(GONE);
                // The SDK's ad view is attached only when it has no parent, after removing any
                // view left by an earlier bind.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    left_small_video_container.removeAllViews();
                    left_small_video_container.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                left_small_pic_image.setVisibility(GONE);
                left_small_gdt_media_view.setVisibility(GONE);
                left_small_video_container.setVisibility(VISIBLE);
                left_small_baidu_media.setVisibility(GONE);
                // Sound off; dataFlowAutoStart follows isAutoPlayAlways. A new video view is
                // requested on each bind.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();

                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    left_small_video_container.removeAllViews();
                    left_small_video_container.addView(ksVideoView);
                }
            }else if (wrapper.isBaiduNativeResponse()) {
                left_small_pic_image.setVisibility(GONE);
                left_small_gdt_media_view.setVisibility(GONE);
                left_small_video_container.setVisibility(GONE);
                left_small_baidu_media.setVisibility(VISIBLE);
                // The response is handed to the XNativeView before render so the newly bound ad is
                // drawn.
                left_small_baidu_media.setNativeItem((NativeResponse)wrapper.getAdObject());
                left_small_baidu_media.render();
            }
        }else{
            // Picture path: the GifImageView is shown with the single drawable and the three media
            // slots are hidden.
            left_small_pic_image.setVisibility(VISIBLE);
            left_small_gdt_media_view.setVisibility(GONE);
            left_small_video_container.setVisibility(GONE);
            left_small_baidu_media.setVisibility(GONE);
            left_small_pic_image.setImageDrawable(picture[0]);
        }


        // The extra parent is emptied and hidden on every bind.
        left_small_pic_parent.removeAllViews();
        left_small_pic_parent.setVisibility(GONE);
        // left_small_pic_icon_two and left_small_pic_icon were looked up with the same id, so
        // hiding one hides the view whose text the lines below set.
        left_small_pic_icon_two.setVisibility(hide_icon?GONE:VISIBLE);
        if(!TextUtils.isEmpty(icon)){
            left_small_pic_icon.setText(icon);
        }
        // The vendor logo shows only for a non-empty URL, loaded with Glide on the application
        // context.
        if(TextUtils.isEmpty(logo_url)){
            left_small_pic_ad_logo.setVisibility(GONE);
        }else{
            left_small_pic_ad_logo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(left_small_pic_ad_logo);
        }

    }

    /**
     * 右侧大图
     * @param title  title
     * @param desc   desc
     * @param right_picture  图片
     * @param hide_icon 为 true 时隐藏广告标签
     * @param refresh_url 刷新图标 url
     * @param icon     角标文本
     */
    private void bindRightBigPicAd(final String title, final String desc,  final Drawable[] right_picture,
                                  final boolean hide_icon, final String refresh_url,final String icon,final int scaleType) {
        // Needs exactly one drawable, otherwise returns with the previous card still shown.
        if (right_picture == null || right_picture.length != 1) {
            return;
        }

        // First bind only: inflate, cache views, hide the feedback button and the container,
        // attach the refresh listener and register the container.
        if (null == right_big_pic_container) {
            right_big_pic.inflate();
            right_big_pic_container = (LinearLayout) ViewUtils.findView(this, R.id.cll_ad_line_bottom_right_big_picture);
            right_big_pic_desc = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_right_big_picture_desc);
            right_big_pic_title = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_right_big_picture_title);
            right_big_pic_icon = (TextView) ViewUtils.findView(this, R.id.cll_line_bottom_right_big_picture_icon);
            right_big_pic_image = (ImageView) ViewUtils.findView(this, R.id.cll_line_bottom_right_big_picture);
            right_big_pic_parent = (ViewGroup) ViewUtils.findView(this, R.id.cll_line_bottom_right_big_picture_parent);
            small_pic_icon_two = (TextView) ViewUtils.findView(this,R.id.cll_line_bottom_right_big_picture_icon);
            right_big_pic_notlike_container = (ImageView) ViewUtils.findView(this,R.id.cll_line_right_big_ad_close);
            right_big_pic_refresh_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_right_big_picture_refresh_container);
            right_big_pic_refresh = (ImageView) ViewUtils.findView(this,R.id.cll_right_big_picture_refresh);
            //不展示关闭按钮
            right_big_pic_notlike_container.setVisibility(GONE);
            right_big_pic_container.setVisibility(GONE);
            right_big_pic_refresh_container.setOnClickListener(this);
            visibleViews.add(right_big_pic_container);

        }
        showOnlyView(right_big_pic_container);
        right_big_pic_desc.setText(desc);
        right_big_pic_title.setText(title);
        //按比例计算右侧大图的宽度
        int v_width = calcAspectHeight(DimenUtils.dp2px(getContext(), 84),scaleType);
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) right_big_pic_image.getLayoutParams();
        rParams.width = v_width;
        right_big_pic_image.setLayoutParams(rParams);
        right_big_pic_image.setVisibility(VISIBLE);
        right_big_pic_image.setImageDrawable(right_picture[0]);

        // The extra parent is cleared and hidden on every bind.
        right_big_pic_parent.removeAllViews();
        right_big_pic_parent.setVisibility(GONE);
        // hide_icon true removes the label; the label text is replaced below only when non-empty.
        right_big_pic_icon.setVisibility(hide_icon?GONE:VISIBLE);
        if(TextUtils.isEmpty(refresh_url)){
            right_big_pic_refresh_container.setVisibility(GONE);
        }else{
            right_big_pic_refresh_container.setVisibility(VISIBLE);
            loadAdImage(right_big_pic_refresh,refresh_url);
        }
        if(!TextUtils.isEmpty(icon)){
            right_big_pic_icon.setText(icon);
        }

    }

    /**
     * 小品牌样式1
     * @param title title
     * @param desc desc
     * @param tip tip
     * @param pictures 图片
     */
    private void bindSmallIcon1Ad(final String title, final String desc,  final String tip,  final Drawable[] pictures) {

        // Reads pictures[0] without a local length check; setAdStyle returns before calling it
        // when pictures is null or empty and the wrapper is not a video ad.
        if (null == small_icon_container_1) {
            small_icon_1.inflate();
            small_icon_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_small_icon_container_1);
            small_icon_title_1 = (TextView) ViewUtils.findView(this, R.id.cll_small_icon_title_1);
            small_icon_tip_1 = (TextView) ViewUtils.findView(this, R.id.cll_small_icon_tip_1);
            small_icon_picture_1 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_small_icon_picture_1);
            small_icon_desc_1 = (TextView) ViewUtils.findView(this,R.id.cll_small_icon_desc_1);
            small_icon_close_button_1 = (ImageView) ViewUtils.findView(this,R.id.cll_small_icon_close_1);
            small_icon_close_button_1.setVisibility(GONE);
            small_icon_container_1.setVisibility(GONE);
            visibleViews.add(small_icon_container_1);

        }
        showOnlyView(small_icon_container_1);

        small_icon_desc_1.setText(desc);
        small_icon_title_1.setText(title);
        // Fake bold is applied to the title's Paint rather than through a typeface, so the bold
        // look comes from the text renderer and the font stays the same.
        small_icon_title_1.getPaint().setFakeBoldText(true);
        small_icon_picture_1.setImageDrawable(pictures[0]);
        // For this style the wrapper's label arrives as the tip; an empty tip keeps the previous
        // text.
        if(!TextUtils.isEmpty(tip)){
            small_icon_tip_1.setText(tip);
        }

    }

    /***
     * 小品牌样式2
     * @param title title
     * @param desc desc
     * @param tip tip
     * @param pictures 图片
     * @param hhhUrl 厂商标识 url
     */
    private void bindSmallIcon2Ad(final String title, final String desc,  final String tip,  final Drawable[] pictures,String hhhUrl) {

        // Reads pictures[0] like bindSmallIcon1Ad; on first bind the stub is inflated, views
        // cached, the close button and container hidden and the container registered.
        if (null == small_icon_container_2) {
            small_icon_2.inflate();
            small_icon_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_small_icon_container_2);
            small_icon_title_2 = (TextView) ViewUtils.findView(this, R.id.cll_small_icon_title_2);
            small_icon_tip_2 = (TextView) ViewUtils.findView(this, R.id.cll_small_icon_tip_2);
            small_icon_picture_2 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_small_icon_picture_2);
            small_icon_desc_2 = (TextView) ViewUtils.findView(this,R.id.cll_small_icon_desc_2);
            small_icon_close_container_2 = (ViewGroup) ViewUtils.findView(this,R.id.cll_small_icon_close_container_2);
            small_icon_close_button_2 = (ImageView) ViewUtils.findView(this,R.id.cll_small_icon_close_2);
            small_icon_ad_logo = (ImageView) ViewUtils.findView(this,R.id.cll_small_icon_ad_logo);
            small_icon_close_button_2.setVisibility(GONE);
            small_icon_container_2.setVisibility(GONE);
            visibleViews.add(small_icon_container_2);

        }
        //调整margin
        ViewGroup.MarginLayoutParams margin= (ViewGroup.MarginLayoutParams) small_icon_container_2.getLayoutParams();
        margin.leftMargin = DimenUtils.dp2px(getContext(),8);
        margin.rightMargin = DimenUtils.dp2px(getContext(),8);
        small_icon_container_2.setLayoutParams(margin);
        showOnlyView(small_icon_container_2);
        small_icon_desc_2.setText(desc);
        small_icon_title_2.setText(title);
        small_icon_title_2.getPaint().setFakeBoldText(true);
        small_icon_picture_2.setImageDrawable(pictures[0]);
        if(!TextUtils.isEmpty(tip)){
            small_icon_tip_2.setText(tip);
        }

        // The vendor logo is shown only for a non-empty URL, loaded with Glide on the application
        // context.
        if(TextUtils.isEmpty(hhhUrl)){
            small_icon_ad_logo.setVisibility(GONE);
        }else{
            small_icon_ad_logo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(hhhUrl).into(small_icon_ad_logo);
        }


    }

    /**
     * 公交底部大图1 可以是图片也可以是视频
     * @param title title
     * @param desc desc
     * @param tip tip
     * @param picture picture
     */
    private void bindBigPic1Ad(final AdWrapper wrapper,final String title, final String desc,  final String tip, final Drawable[] picture) {
        // Non-video ads need exactly one drawable; video ads pass with any picture array because
        // the picture is read only in the non-video branch.
        if (picture == null || picture.length != 1) {
            if(wrapper.isVideoAd()){
                //视频广告 图片为空
            }else{
                return;
            }
        }

        // First bind only. The heights below come from the scale type of the ad bound at this
        // moment and are not recomputed later: 1080 - 72 = 1008 px wide at 3 px per dp gives 567
        // px for type 1, 504 px for type 2 and 672 px otherwise.
        if (null == bottom_big_pic_container_1) {
            bottom_pic_1.inflate();
            bottom_big_pic_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_bottom_big_pic_container_1);
            big_pic_title_1 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_title_1);
            big_pic_tip_1 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_tip_1);
            big_pic_picture_1 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_big_pic_picture_1);
            gdt_media_view_1 = (MediaView) ViewUtils.findView(this, R.id.cll_gdt_media_view_1);
            video_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_video_container_1);
            big_pic_desc_1 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_desc_1);
            big_pic_tip_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_big_pic_tip_container_1);
            big_pic_close_button_1 = (ImageView) ViewUtils.findView(this,R.id.cll_big_pic_close_1);
            big_pic_close_button_1.setVisibility(GONE);
            bottom_big_pic_container_1.setVisibility(GONE);

            int total_width = DimenUtils.getScreenWidth(getContext())-DimenUtils.dp2px(getContext(), 24);
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            big_pic_picture_1.getLayoutParams().height = v_height;
            gdt_media_view_1.getLayoutParams().height = v_height;
            video_container_1.getLayoutParams().height = v_height;

            visibleViews.add(bottom_big_pic_container_1);

        }
        showOnlyView(bottom_big_pic_container_1);
        big_pic_desc_1.setText(desc);
        big_pic_title_1.setText(title);
        // Bold comes from the Paint's fake bold flag, applied on each bind.
        big_pic_title_1.getPaint().setFakeBoldText(true);

        // Three slots and no Baidu branch; each branch that runs shows one slot and hides the
        // other two.
        if(wrapper.isVideoAd()){
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    big_pic_picture_1.setVisibility(GONE);
                    gdt_media_view_1.setVisibility(VISIBLE);
                    video_container_1.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                big_pic_picture_1.setVisibility(GONE);
                gdt_media_view_1.setVisibility(GONE);
                video_container_1.setVisibility(VISIBLE);
                // The SDK's ad view is attached only while it has no parent, after removing any
                // earlier view.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    video_container_1.removeAllViews();
                    video_container_1.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                big_pic_picture_1.setVisibility(GONE);
                gdt_media_view_1.setVisibility(GONE);
                video_container_1.setVisibility(VISIBLE);
                // Sound off; dataFlowAutoStart follows isAutoPlayAlways; a new video view is
                // requested on each bind.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    video_container_1.removeAllViews();
                    video_container_1.addView(ksVideoView);
                }
            }
        }else{
            // Picture path: picture shown with the single drawable, both media slots hidden.
            big_pic_picture_1.setVisibility(VISIBLE);
            gdt_media_view_1.setVisibility(GONE);
            video_container_1.setVisibility(GONE);
            big_pic_picture_1.setImageDrawable(picture[0]);
        }

        // An empty tip keeps the previous text.
        if(!TextUtils.isEmpty(tip)){
            big_pic_tip_1.setText(tip);
        }
    }

    /***
     * 公交底部大图2 可以是图片也可以是视频
     * @param title title
     * @param tip tip
     * @param picture picture
     */
    private void bindBigPic2Ad(final AdWrapper wrapper,final String title, final String tip, final Drawable[] picture) {
        // Non-video ads need exactly one drawable; video ads skip the check.
        if (picture == null || picture.length != 1) {
            if(wrapper.isVideoAd()){
                //视频广告 图片为空
            }else{
                return;
            }
        }

        // First bind only. Heights come from the scale type at this first bind and stay fixed
        // afterwards, as in bottom style 1.
        if (null == bottom_big_pic_container_2) {
            bottom_pic_2.inflate();
            bottom_big_pic_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_bottom_big_pic_container_2);
            big_pic_title_2 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_title_2);
            big_pic_tip_2 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_tip_2);
            big_pic_picture_2 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_big_pic_picture_2);
            gdt_media_view_2 = (MediaView) ViewUtils.findView(this, R.id.cll_gdt_media_view_2);
            video_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_video_container_2);
            big_pic_tip_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_big_pic_tip_container_2);
            big_pic_close_button_2 = (ImageView) ViewUtils.findView(this,R.id.cll_big_pic_close_2);
            big_pic_close_button_2.setVisibility(GONE);
            bottom_big_pic_container_2.setVisibility(GONE);

            int total_width = DimenUtils.getScreenWidth(getContext())-DimenUtils.dp2px(getContext(), 24);
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            big_pic_picture_2.getLayoutParams().height = v_height;
            gdt_media_view_2.getLayoutParams().height = v_height;
            video_container_2.getLayoutParams().height = v_height;

            visibleViews.add(bottom_big_pic_container_2);

        }
        showOnlyView(bottom_big_pic_container_2);

        big_pic_title_2.setText(title);
        big_pic_title_2.getPaint().setFakeBoldText(true);
        // Same three-slot selection as bottom style 1, checked in the same SDK order.
        if(wrapper.isVideoAd()){
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    big_pic_picture_2.setVisibility(GONE);
                    gdt_media_view_2.setVisibility(VISIBLE);
                    video_container_2.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                big_pic_picture_2.setVisibility(GONE);
                gdt_media_view_2.setVisibility(GONE);
                video_container_2.setVisibility(VISIBLE);
                // The SDK's ad view is attached only while it has no parent, after clearing the
                // container.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    video_container_2.removeAllViews();
                    video_container_2.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                big_pic_picture_2.setVisibility(GONE);
                gdt_media_view_2.setVisibility(GONE);
                video_container_2.setVisibility(VISIBLE);
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    video_container_2.removeAllViews();
                    video_container_2.addView(ksVideoView);
                }
            }
        }else{
            // Picture path: picture shown with the single drawable, media slots hidden.
            big_pic_picture_2.setVisibility(VISIBLE);
            gdt_media_view_2.setVisibility(GONE);
            video_container_2.setVisibility(GONE);
            big_pic_picture_2.setImageDrawable(picture[0]);
        }

        // An empty tip keeps the previous text.
        if(!TextUtils.isEmpty(tip)){
            big_pic_tip_2.setText(tip);
        }
    }

    /***
     * 公交底部大图 3
     * @param title title
     * @param desc desc
     * @param picture picture
     * @param logo_url logo url
     */
    private void bindBigPic3Ad(final AdWrapper wrapper,final String title, final String desc,  final String logo_id, final Drawable[] picture, final String logo_url) {
        // Non-video ads need exactly one drawable; video ads skip the check.
        if (picture == null || picture.length != 1) {
            if(wrapper.isVideoAd()){
                //视频广告 图片为空
            }else{
                return;
            }
        }

        // First bind only. Four slots, the Baidu XNativeView included, share the height computed
        // from the scale type at this bind: 567, 504 or 672 px for a 1008 px width.
        if (null == bottom_big_pic_container_3) {
            bottom_pic_3.inflate();
            bottom_big_pic_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_bottom_big_pic_container_3);
            big_pic_title_3 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_title_3);
            big_pic_picture_3 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_big_pic_picture_3);
            gdt_media_view_3 = (MediaView) ViewUtils.findView(this, R.id.cll_gdt_media_view_3);
            video_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_video_container_3);
            big_pic_desc_3 = (TextView) ViewUtils.findView(this, R.id.cll_big_pic_desc_3);
            big_pic_close_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_big_pic_close_container_3);
            big_pic_close_button_3 = (ImageView) ViewUtils.findView(this,R.id.cll_big_pic_close_3);
            big_pic_ad_logo = (ImageView) ViewUtils.findView(this,R.id.cll_big_pic_ad_logo);
            big_pic_baidu_media_view = (XNativeView) ViewUtils.findView(this,R.id.cll_big_pic_baidu_media);
            big_pic_close_button_3.setVisibility(GONE);
            bottom_big_pic_container_3.setVisibility(GONE);

            int total_width = DimenUtils.getScreenWidth(getContext())-DimenUtils.dp2px(getContext(), 24);
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            big_pic_picture_3.getLayoutParams().height = v_height;
            gdt_media_view_3.getLayoutParams().height = v_height;
            video_container_3.getLayoutParams().height = v_height;
            big_pic_baidu_media_view.getLayoutParams().height = v_height;

            visibleViews.add(bottom_big_pic_container_3);

        }
        showOnlyView(bottom_big_pic_container_3);
        big_pic_desc_3.setText(desc);
        big_pic_title_3.setText(title);
        // Four slots, checked in SDK order; each branch that runs shows one and hides the other
        // three.
        if(wrapper.isVideoAd()){
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    big_pic_picture_3.setVisibility(GONE);
                    gdt_media_view_3.setVisibility(VISIBLE);
                    video_container_3.setVisibility(GONE);
                    big_pic_baidu_media_view.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                big_pic_picture_3.setVisibility(GONE);
                gdt_media_view_3.setVisibility(GONE);
                video_container_3.setVisibility(VISIBLE);
                big_pic_baidu_media_view.setVisibility(GONE);
                // The SDK's ad view is attached only when it has no parent, after clearing the
                // container.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    video_container_3.removeAllViews();
                    video_container_3.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                big_pic_picture_3.setVisibility(GONE);
                gdt_media_view_3.setVisibility(GONE);
                video_container_3.setVisibility(VISIBLE);
                big_pic_baidu_media_view.setVisibility(GONE);
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    video_container_3.removeAllViews();
                    video_container_3.addView(ksVideoView);
                }
            } else if (wrapper.isBaiduNativeResponse()) {
                big_pic_picture_3.setVisibility(GONE);
                gdt_media_view_3.setVisibility(GONE);
                video_container_3.setVisibility(GONE);
                big_pic_baidu_media_view.setVisibility(VISIBLE);
                // setNativeItem comes before render so the newly bound response is drawn.
                big_pic_baidu_media_view.setNativeItem((NativeResponse)wrapper.getAdObject());
                big_pic_baidu_media_view.render();
            }
        }else{
            // Picture path: picture shown with the single drawable, all three media slots hidden.
            big_pic_picture_3.setVisibility(VISIBLE);
            gdt_media_view_3.setVisibility(GONE);
            video_container_3.setVisibility(GONE);

            big_pic_baidu_media_view.setVisibility(GONE);
            big_pic_picture_3.setImageDrawable(picture[0]);
        }

        //logo处理
        if(TextUtils.isEmpty(logo_url)){
            // With no logo URL the logo view is hidden, so a logo from a previous ad does not
            // linger.
            big_pic_ad_logo.setVisibility(GONE);
        }else{
            big_pic_ad_logo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(big_pic_ad_logo);
        }

    }

    /**
     * 全图公交卡片样式1
     * @param model
     * @param logo_url
     */
    private void bindAllPic1Ad(final AdStyleModel model,  final Drawable[] picture, final String logo_url) {
        // Non-video ads need at least one drawable and only the first is used; video ads skip the
        // check.
        AdWrapper wrapper = model.getAdWrapper();
        if (picture == null || picture.length < 1) {
            if(wrapper.isVideoAd()){
                //视频广告 这里不做图片判断
            }else{
                return;
            }
        }
        // First bind only: inflate, cache views, hide the close button and container, size the
        // slots and register the container. The heights come from the scale type at this moment:
        // 1080 - 156 = 924 px wide at 3 px per dp gives 519 px for type 1, 462 px for type 2 and
        // 616 px otherwise.
        if (null == all_pic_container_1) {
            all_pic_1.inflate();
            all_pic_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_container_1);
            all_pic_content_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_content_container);
            all_pic_stroke_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_stroke_container);
            all_pic_picture_1 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_all_pic_picture_1);
            all_pic_gdt_media_view_1 = (MediaView) ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_1);
            all_pic_huawei_media_view_1 = (com.huawei.hms.ads.nativead.MediaView) ViewUtils.findView(this,R.id.cll_all_pic_huawei_media_view_1);
            all_pic_bd_media_view_1 = (XNativeView) ViewUtils.findView(this,R.id.cll_all_pic_bd_media_view_1);
            all_pic_gm_media_view_1 = (TTMediaView) ViewUtils.findView(this,R.id.cll_all_pic_gm_media_view_1);
            all_pic_video_container_1 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_video_container_1);
            all_pic_close_container_1 = (ViewGroup) ViewUtils.findView(this,R.id.cll_all_pic_close_container_1);
            all_pic_close_button_1 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_close_1);
            all_pic_ad_logo_1 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_ad_logo_1);
            top_masking_1 = ViewUtils.findView(this,R.id.cll_top_masking_1);
            bottom_masking_1 = ViewUtils.findView(this,R.id.cll_bottom_masking_1);
            bottom_tip_container_1 = (ViewGroup) ViewUtils.findView(this,R.id.cll_bottom_tip_container_1);

            all_pic_tip_1 = (TextView) ViewUtils.findView(this,R.id.cll_all_pic_tip_1);
            all_pic_animate_1 = (ImageView) ViewUtils.findView(this, R.id.cll_all_pic_animate_1);

            download_info_container = (ViewGroup) ViewUtils.findView(this, R.id.cll_download_info_container);
            app_version =  (TextView) ViewUtils.findView(this,R.id.cll_app_version);
            app_publisher =  (TextView) ViewUtils.findView(this,R.id.cll_app_publisher);
            app_privacy=  (TextView) ViewUtils.findView(this,R.id.cll_app_privacy);
            app_permission=  (TextView) ViewUtils.findView(this,R.id.cll_app_permission);
            bottom_area_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_bottom_area_container);
            ad_arrow = (ImageView) ViewUtils.findView(this,R.id.cll_ad_arrow);
            all_pic_ad_logo = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_ad_logo);
            all_pic_tip = (TextView) ViewUtils.findView(this,R.id.cll_all_pic_tip);


            all_pic_close_button_1.setVisibility(GONE);
            all_pic_container_1.setVisibility(GONE);

            int horizontal_padding = DimenUtils.dp2px(getContext(),52);
            int total_width = DimenUtils.getScreenWidth(getContext())-horizontal_padding;
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            all_pic_picture_1.getLayoutParams().height = v_height;
            all_pic_gdt_media_view_1.getLayoutParams().height = v_height;
            all_pic_video_container_1.getLayoutParams().height = v_height;

            //设置内间距
            android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) all_pic_content_container_1.getLayoutParams();
            // The 12dp content margins set here are rewritten by each branch below on every bind,
            // so they matter only as a starting value.
            margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));

            all_pic_huawei_media_view_1.getLayoutParams().height = v_height;
            all_pic_bd_media_view_1.getLayoutParams().height = v_height;
            all_pic_gm_media_view_1.getLayoutParams().height = v_height;

            visibleViews.add(all_pic_container_1);

        }
        // The download-info block is hidden and both link rects emptied, then three sources may
        // each reveal it: unified-ad app info, a Baidu response that needs a download, or the
        // app's own entity with download type 1. When several match, the later one's texts
        // overwrite the earlier one's.
        showOnlyView(all_pic_container_1);
        download_info_container.setVisibility(GONE);
        privacyRect.setEmpty();
        permissionRect.setEmpty();
        if (wrapper.isNativeUnifiedADData()) {
            NativeUnifiedADAppMiitInfo appMiitInfo = ((NativeUnifiedADData) wrapper.getAdObject()).getAppMiitInfo();
            if (null != appMiitInfo) {//用户app相关信息
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+appMiitInfo.getVersionName()+" + "+appMiitInfo.getAuthorName() + " +  "+appMiitInfo.getPrivacyAgreement() + "  +  "+ appMiitInfo.getPermissionsUrl());
                Logger.debug("ad_card", "link == "+appMiitInfo.getPermissionsUrl());
                download_info_container.setVisibility(VISIBLE);
                app_version.setText(appMiitInfo.getVersionName());
                app_publisher.setText(appMiitInfo.getAuthorName());
                // setFlags replaces the Paint's whole flag set with the underline flag alone, not
                // adding it to the existing flags.
                app_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        if (wrapper.isBaiduNativeResponse()) {
            NativeResponse response = (NativeResponse)wrapper.getAdObject();
            if (response.isNeedDownloadApp()) {
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+response.getAppVersion()+" + "+response.getPublisher() + " +  "+response.getAppPrivacyLink() + "  +  "+ response.getAppPermissionLink());
                Logger.debug("ad_card", "link == "+response.getAppPermissionLink());
                download_info_container.setVisibility(VISIBLE);
                app_version.setText(response.getAppVersion());
                app_publisher.setText(response.getPublisher());
                app_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // Only this source posts measurements of the two links, so after layout privacyRect and
        // permissionRect hold their screen bounds; for the two SDK sources the rects stay empty
        // until getPrivacyRect or getPermissionRect measures.
        if(wrapper.isDisplayableAd()){
            AdEntity entity = wrapper.getAdEntity();
            if(entity.getDownloadType()==1){
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+entity.getAppPublisher()+" + "+entity.getAppVersion() + " +  "+entity.getAppPrivacyUrl() + "  +  "+ entity.getAppPermissionUrl());
                download_info_container.setVisibility(VISIBLE);
                app_version.setText(entity.getAppVersion());
                app_publisher.setText(entity.getAppPublisher());
                app_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // Posting queues the measurement behind the pending layout, so getLocationOnScreen
                // and the measured size describe the laid-out link instead of zeros.
                app_privacy.post(new Runnable() {
                    @Override
                    public void run() {
                        privacyRect.setEmpty();
                        int location[] = new int[2];
                        app_privacy.getLocationOnScreen(location);
                        privacyRect.left = location[0];
                        privacyRect.top = location[1];

                        int width = app_privacy.getMeasuredWidth();
                        int height = app_privacy.getMeasuredHeight();

                        privacyRect.right = width + location[0];
                        privacyRect.bottom = height+ location[1];
                    }
                });
                app_permission.post(new Runnable() {
                    @Override
                    public void run() {
                        permissionRect.setEmpty();
                        int location[] = new int[2];
                        app_permission.getLocationOnScreen(location);
                        permissionRect.left = location[0];
                        permissionRect.top = location[1];

                        int width = app_permission.getMeasuredWidth();
                        int height = app_permission.getMeasuredHeight();

                        permissionRect.right = width + location[0];
                        permissionRect.bottom = height+ location[1];
                    }
                });
            }
        }

        // Scale type 2 video: the media boxes are made 16:9 and two masks of height gap cover the
        // top and bottom, leaving a 2:1 visible part. The content margins shrink by gap so the
        // card keeps the outer size of a 2:1 picture, and the tip and download blocks move up by
        // gap to sit above the lower mask.
        if(wrapper.isVideoAd()){
            if(wrapper.getScaleType()==2){
                //视频按16:9展示，上下用遮罩裁成2:1
                int total_width = DimenUtils.getScreenWidth(getContext())-DimenUtils.dp2px(getContext(), 52);
                int v_height = calcPicHeight(total_width,1);
                int actual_height = calcPicHeight(total_width,2);
                // Example at 924 px wide: 16:9 gives 519 px and 2:1 gives 462 px, so gap = 57 / 2
                // = 28 px after truncation, and the 36 px top and bottom margins become 8 px.
                int gap = (int)((v_height - actual_height)/2d);

                android.view.ViewGroup.MarginLayoutParams gdtMargin = (android.view.ViewGroup.MarginLayoutParams)all_pic_gdt_media_view_1.getLayoutParams();
                gdtMargin.height = v_height;
                android.view.ViewGroup.MarginLayoutParams huaweiMargin = (android.view.ViewGroup.MarginLayoutParams)all_pic_huawei_media_view_1.getLayoutParams();
                huaweiMargin.height = v_height;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)all_pic_bd_media_view_1.getLayoutParams();
                layoutParams.height = v_height;

                ViewGroup.MarginLayoutParams gmMargin = (ViewGroup.MarginLayoutParams)all_pic_gm_media_view_1.getLayoutParams();
                gmMargin.height = v_height;

                android.view.ViewGroup.MarginLayoutParams containerMargin = (android.view.ViewGroup.MarginLayoutParams)all_pic_video_container_1.getLayoutParams();
                containerMargin.height = v_height;

                top_masking_1.getLayoutParams().height = gap;
                top_masking_1.setVisibility(VISIBLE);
                bottom_masking_1.getLayoutParams().height = gap;
                bottom_masking_1.setVisibility(VISIBLE);

                android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) all_pic_content_container_1.getLayoutParams();
                margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12) -gap,DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12)-gap);

                android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_1.getLayoutParams();
                tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6)+gap);

                android.view.ViewGroup.MarginLayoutParams downLoadMargin= (android.view.ViewGroup.MarginLayoutParams) download_info_container.getLayoutParams();
                downLoadMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6)+gap);

                android.view.ViewGroup.MarginLayoutParams closeMargin= (android.view.ViewGroup.MarginLayoutParams) all_pic_close_container_1.getLayoutParams();
                closeMargin.setMargins(0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8),0);
            }else{
                //恢复一般情况下的布局
                android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) all_pic_content_container_1.getLayoutParams();
                // Restores the default margins and hides the masks; the media heights keep
                // whatever an earlier bind gave them.
                margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));

                android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_1.getLayoutParams();
                tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6));

                android.view.ViewGroup.MarginLayoutParams downLoadMargin= (android.view.ViewGroup.MarginLayoutParams) download_info_container.getLayoutParams();
                downLoadMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6));

                android.view.ViewGroup.MarginLayoutParams closeMargin= (android.view.ViewGroup.MarginLayoutParams) all_pic_close_container_1.getLayoutParams();
                closeMargin.setMargins(0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8),0);

                top_masking_1.setVisibility(GONE);
                bottom_masking_1.setVisibility(GONE);
            }
            // Six slots, checked in the order unified ad, feed ad, Kuaishou ad, HMS NativeAd,
            // Baidu response, GM ad; each branch that runs shows one and hides the other five.
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    all_pic_picture_1.setVisibility(GONE);
                    all_pic_gdt_media_view_1.setVisibility(VISIBLE);
                    all_pic_video_container_1.setVisibility(GONE);
                    all_pic_huawei_media_view_1.setVisibility(GONE);
                    all_pic_bd_media_view_1.setVisibility(GONE);
                    all_pic_gm_media_view_1.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                all_pic_picture_1.setVisibility(GONE);
                all_pic_gdt_media_view_1.setVisibility(GONE);
                all_pic_video_container_1.setVisibility(VISIBLE);
                all_pic_huawei_media_view_1.setVisibility(GONE);
                all_pic_bd_media_view_1.setVisibility(GONE);
                all_pic_gm_media_view_1.setVisibility(GONE);
                // The SDK's ad view is attached only while it has no parent, after clearing any
                // earlier view.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    all_pic_video_container_1.removeAllViews();
                    all_pic_video_container_1.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                all_pic_picture_1.setVisibility(GONE);
                all_pic_gdt_media_view_1.setVisibility(GONE);
                all_pic_video_container_1.setVisibility(VISIBLE);
                all_pic_huawei_media_view_1.setVisibility(GONE);
                all_pic_bd_media_view_1.setVisibility(GONE);
                all_pic_gm_media_view_1.setVisibility(GONE);
                // Sound off; dataFlowAutoStart follows isAutoPlayAlways; a new video view is
                // requested on each bind.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    all_pic_video_container_1.removeAllViews();
                    all_pic_video_container_1.addView(ksVideoView);
                }
            } else if (wrapper.isNativeAd()) {
                all_pic_picture_1.setVisibility(GONE);
                all_pic_gdt_media_view_1.setVisibility(GONE);
                all_pic_video_container_1.setVisibility(GONE);
                all_pic_huawei_media_view_1.setVisibility(VISIBLE);
                all_pic_bd_media_view_1.setVisibility(GONE);
                all_pic_gm_media_view_1.setVisibility(GONE);
                // The HMS media view is first registered on the model's NativeAd and then given
                // the ad's media content, so the SDK knows which view presents the content it
                // sets.
                model.getNativeAd().setMediaView(all_pic_huawei_media_view_1);
                all_pic_huawei_media_view_1.setMediaContent(((NativeAd) wrapper.getAdObject()).getMediaContent());
            }else if (wrapper.isBaiduNativeResponse()) {
                all_pic_picture_1.setVisibility(GONE);
                all_pic_gdt_media_view_1.setVisibility(GONE);
                all_pic_video_container_1.setVisibility(GONE);
                all_pic_huawei_media_view_1.setVisibility(GONE);
                all_pic_bd_media_view_1.setVisibility(VISIBLE);
                all_pic_gm_media_view_1.setVisibility(GONE);
                // The response is handed to the XNativeView before render.
                all_pic_bd_media_view_1.setNativeItem((NativeResponse)wrapper.getAdObject());
                all_pic_bd_media_view_1.render();
            } else if (wrapper.isGMNativeAd()) {
                all_pic_picture_1.setVisibility(GONE);
                all_pic_gdt_media_view_1.setVisibility(GONE);
                all_pic_video_container_1.setVisibility(GONE);
                all_pic_huawei_media_view_1.setVisibility(GONE);
                all_pic_bd_media_view_1.setVisibility(GONE);
                all_pic_gm_media_view_1.setVisibility(VISIBLE);
            }
        }else{
            // Picture path: picture shown with the drawable, all five media slots and both masks
            // hidden, and the default margins restored because a previous masked video may have
            // changed them.
            all_pic_picture_1.setVisibility(VISIBLE);
            all_pic_gdt_media_view_1.setVisibility(GONE);
            all_pic_video_container_1.setVisibility(GONE);
            all_pic_huawei_media_view_1.setVisibility(GONE);
            all_pic_bd_media_view_1.setVisibility(GONE);
            all_pic_gm_media_view_1.setVisibility(GONE);

            bottom_masking_1.setVisibility(GONE);
            top_masking_1.setVisibility(GONE);

            //恢复一般情况下的布局
            android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) all_pic_content_container_1.getLayoutParams();
            margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));

            android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_1.getLayoutParams();
            tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6));

            android.view.ViewGroup.MarginLayoutParams downLoadMargin= (android.view.ViewGroup.MarginLayoutParams) download_info_container.getLayoutParams();
            downLoadMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),6));

            android.view.ViewGroup.MarginLayoutParams closeMargin= (android.view.ViewGroup.MarginLayoutParams) all_pic_close_container_1.getLayoutParams();
            closeMargin.setMargins(0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8),0);

            all_pic_picture_1.setImageDrawable(picture[0]);
        }

        //不显示提示动画
        all_pic_animate_1.setVisibility(GONE);

        // The same logo goes to both the top-corner logo and the bottom-strip logo; an empty URL
        // hides both.
        if(TextUtils.isEmpty(logo_url)){
            all_pic_ad_logo_1.setVisibility(GONE);
            all_pic_ad_logo.setVisibility(GONE);
        }else{
            all_pic_ad_logo_1.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(all_pic_ad_logo_1);
            all_pic_ad_logo.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(all_pic_ad_logo);
        }

        // The label feeds the static tip and the strip tip; an empty label keeps the previous text
        // in both.
        if(!TextUtils.isEmpty(wrapper.getLabel())){
            all_pic_tip_1.setText(wrapper.getLabel());
            all_pic_tip.setText(wrapper.getLabel());
        }

        // Each bind collapses the strip to zero height and resets its background to the dim color,
        // so an expanded or recolored strip from an earlier ad does not carry over. Without an
        // animation color the strip stays collapsed.
        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottom_area_container.getLayoutParams();
        bottomLayoutParams.height=0;
        bottom_area_container.setLayoutParams(bottomLayoutParams);
        GradientDrawable gd = new GradientDrawable();
        //设置颜色
        gd.setColor(ContextCompat.getColor(getContext(),R.color.ygkj_4c000000));
        // The radii come in pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the bottom corners are rounded, by 4dp.
        gd.setCornerRadii(new float[]{0,0,0,0,DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4)});
        bottom_area_container.setBackground(gd);

        // With no animation color the static tip shows; with one, the tip is hidden and the strip
        // animation is started with ad_arrow, which is how startTipAnimation picks this style's
        // strip.
        String bottomAnimateBgColor = wrapper.getBottomAnimateBgColor();
        if(TextUtils.isEmpty(bottomAnimateBgColor)){
            //文案展示
            bottom_tip_container_1.setVisibility(VISIBLE);
        }else{
            //动画展示
            bottom_tip_container_1.setVisibility(GONE);
            startTipAnimation(bottomAnimateBgColor,ad_arrow);
        }

        // For GM ads the SDK binds its views by the ids in the binder, so the tip is hidden. The
        // video binder leaves out mainImageId because the media view carries the content.
        if(wrapper.isGMNativeAd()){
            //GM 广告由 SDK 按 binder 绑定视图
            bottom_tip_container_1.setVisibility(View.GONE);

            if (wrapper.isVideoAd()) {
                wrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_line_detail_card_ad_view)
                        .mediaViewIdId(R.id.cll_all_pic_gm_media_view_1)
                        .logoLayoutId(R.id.cll_gm_bottom_tip_container_1)
                        .build());
            } else {
                wrapper.setViewBinder(new GMViewBinder.Builder(R.layout.cll_inflate_line_detail_card_ad_view)
                        .mainImageId(R.id.cll_all_pic_picture_1)
                        .mediaViewIdId(R.id.cll_all_pic_gm_media_view_1)
                        .logoLayoutId(R.id.cll_gm_bottom_tip_container_1)
                        .build());
            }
        }
    }


    //启动动画
    private void startTipAnimation(String bg_color,View arrow){
            // The strip of the style that owns this arrow is the one animated.
            final ViewGroup area = arrow == ad_arrow_3 ? bottom_area_container_3 : bottom_area_container;
            // setBottomAreaHeight reads this field on each frame. Since the expand animator is
            // reused, a later call for the other full-picture style retargets it to that style's
            // strip.
            tip_area_container = area;

            //底部区域展开动画
            if (null == fadeInAnimator) {
                // Created once per view: 0 to 32dp (96 px at 3 px per dp) over 500 ms, and each
                // call restarts the same instance from 0.
                fadeInAnimator = ValueAnimator.ofInt(0, DimenUtils.dp2px(getContext(), 32));
                fadeInAnimator.addUpdateListener(animation -> setBottomAreaHeight(animation));
                fadeInAnimator.setDuration(500);
            }
            fadeInAnimator.start();

            //1秒后底部颜色渐变，箭头左右摆动
            Handler handler = new Handler();
            Runnable colorGradient = new Runnable(){
                @Override
                public void run() {
                    // Any earlier color animator is cancelled and dropped so the new one uses this
                    // call's color and strip instead of running beside the old one.
                    if (null != colorAnimator) {
                        colorAnimator.cancel();
                        colorAnimator = null;
                    }
                    if (null == colorAnimator) {
                        // The integer range runs from the same dim color the bind sets to the
                        // parsed target; ArgbEvaluator interpolates each channel separately
                        // instead of treating the colors as plain integers.
                        colorAnimator = ValueAnimator.ofInt(0x4c000000, ColorParser.parseColor(bg_color));
                        colorAnimator.addUpdateListener(animation -> {
                            // Each frame builds a fresh drawable with the same bottom-only 4dp
                            // rounding and applies it to the strip captured for this call, not to
                            // the shared field.
                            GradientDrawable gd = new GradientDrawable();
                            gd.setColor((Integer) animation.getAnimatedValue());
                            gd.setCornerRadii(new float[]{0,0,0,0,DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4)
                                    ,DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4)});
                            area.setBackground(gd);
                        });
                        colorAnimator.setDuration(300);
                        colorAnimator.setEvaluator(new ArgbEvaluator());
                    }
                    colorAnimator.start();


                    // The previous swing is cancelled first so only one runs on the arrow. The new
                    // one moves translationX 0 to 20 to 0 px over 800 ms and repeats without end
                    // until onDetachedFromWindow ends it.
                    if (null != translationAnimator) {
                        translationAnimator.cancel();
                        translationAnimator = null;
                    }
                    if (null == translationAnimator) {
                        translationAnimator = ObjectAnimator.ofFloat(arrow,"translationX",0,20,0);
                        translationAnimator.setDuration(800);
                        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    // A view already detached (the page closed within the second) starts it on attach.
                    if (isAttachedToWindow()) {
                        translationAnimator.start();
                    } else {
                        resumeTranslation = true;
                    }
                }
            };
            handler.postDelayed(colorGradient,1000);
    }

    /***
     *
     * @param animation 底部区域高度动画，500ms 内展开到 32dp
     */
    private void setBottomAreaHeight(ValueAnimator animation) {
        // Sets the strip height to the animated integer; setLayoutParams is called so the new
        // height is laid out on each frame.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) tip_area_container.getLayoutParams();
        layoutParams.height= (Integer) animation.getAnimatedValue();
        tip_area_container.setLayoutParams(layoutParams);
    }

    /**
     * 全图公交卡片样式2
     * @param desc
     * @param picture
     * @param logo_url
     */
    private void bindAllPic2Ad(final AdStyleModel model,final String desc, final Drawable[] picture,final String logo_url,boolean needHasDesc) {
        // Non-video ads need exactly one drawable; video ads skip the check.
        AdWrapper wrapper = model.getAdWrapper();
        if (picture == null || picture.length != 1) {
            if(wrapper.isVideoAd()){
            }else{
                return;
            }
        }

        // First bind only. The heights come from the scale type at this first bind: 924 px wide at
        // 3 px per dp gives 519, 462 or 616 px; the content margins start at 12dp.
        if (null == all_pic_container_2) {
            all_pic_2.inflate();
            all_pic_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_container_2);
            all_pic_picture_2 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_all_pic_picture_2);
            all_pic_gdt_media_view_2 = (MediaView) ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_2);
            all_pic_huawei_media_view_2 = (com.huawei.hms.ads.nativead.MediaView) ViewUtils.findView(this,R.id.cll_all_pic_huawei_media_view_2);
            all_pic_video_container_2 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_video_container_2);
            all_pic_close_container_2 = (ViewGroup) ViewUtils.findView(this,R.id.cll_all_pic_close_container_2);
            bottom_desc_container = (ViewGroup) ViewUtils.findView(this,R.id.cll_bottom_desc_container);
            all_pic_close_button_2 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_close_2);
            bottom_big_pic_ad_desc_2 = (TextView) ViewUtils.findView(this,R.id.cll_bottom_big_pic_ad_desc_2);
            all_pic_ad_logo_2 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_ad_logo_2);
            content_container_2 = (ViewGroup) ViewUtils.findView(this,R.id.cll_content_container);
            top_masking_2 = ViewUtils.findView(this,R.id.cll_top_masking_2);
            bottom_masking_2 = ViewUtils.findView(this,R.id.cll_bottom_masking_2);

            all_pic_close_button_2.setVisibility(GONE);
            all_pic_container_2.setVisibility(GONE);

            int horizontal_padding = DimenUtils.dp2px(getContext(),52);
            int total_width = DimenUtils.getScreenWidth(getContext())-horizontal_padding;
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            all_pic_picture_2.getLayoutParams().height = v_height;
            all_pic_gdt_media_view_2.getLayoutParams().height = v_height;
            all_pic_video_container_2.getLayoutParams().height = v_height;
            all_pic_huawei_media_view_2.getLayoutParams().height = v_height;

            android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) content_container_2.getLayoutParams();
            margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));
            visibleViews.add(all_pic_container_2);

        }
        // The description is set before the check below, which clears it again for a style 106
        // video.
        bottom_big_pic_ad_desc_2.setText(desc);
        showOnlyView(all_pic_container_2);

        // needHasDesc is false only for style 106: a 106 video then loses the strip background and
        // text. In every other case the background resource is set again, so a card that showed a
        // 106 video gets it back.
        if(!needHasDesc&&wrapper.isVideoAd()){
            bottom_desc_container.setBackgroundResource(0);
            bottom_big_pic_ad_desc_2.setText("");
        }else{
            bottom_desc_container.setBackgroundResource(R.drawable.cll_bg_ad_card_bottom_big_pic_text);
        }

        if(wrapper.isVideoAd()){
            // Scale type 2 video uses the same 16:9 box with masks as style 103: at 924 px wide
            // the gap is 28 px, taken off the content's top and bottom margins and used as the
            // description's bottom margin.
            if(wrapper.getScaleType()==2){
                //视频按16:9展示，上下用遮罩裁成2:1
                int total_width = DimenUtils.getScreenWidth(getContext())-DimenUtils.dp2px(getContext(), 52);
                int v_height = calcPicHeight(total_width,1);
                all_pic_gdt_media_view_2.getLayoutParams().height = v_height;
                all_pic_huawei_media_view_2.getLayoutParams().height = v_height;
                all_pic_video_container_2.getLayoutParams().height = v_height;
                int actual_height = calcPicHeight(total_width,2);
                int gap = (int)((v_height - actual_height)/2d);

                top_masking_2.getLayoutParams().height = gap;
                top_masking_2.setVisibility(VISIBLE);
                bottom_masking_2.getLayoutParams().height = gap;
                bottom_masking_2.setVisibility(VISIBLE);

                android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) content_container_2.getLayoutParams();
                margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12)-gap,DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12)-gap);

                //描述
                android.view.ViewGroup.MarginLayoutParams descMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_desc_container.getLayoutParams();
                descMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),12), gap);
            }else{
                //恢复一般情况下的布局
                android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) content_container_2.getLayoutParams();
                // Restores the 12dp margins and the description's zero bottom margin, and hides
                // the masks; the media heights keep their last value.
                margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));

                //描述
                android.view.ViewGroup.MarginLayoutParams descMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_desc_container.getLayoutParams();
                descMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),12),0);

                top_masking_2.setVisibility(GONE);
                bottom_masking_2.setVisibility(GONE);
            }
            // Four slots, checked in the order unified ad, feed ad, Kuaishou ad, HMS NativeAd;
            // each branch that runs shows one and hides the other three.
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    all_pic_picture_2.setVisibility(GONE);
                    all_pic_gdt_media_view_2.setVisibility(VISIBLE);
                    all_pic_video_container_2.setVisibility(GONE);
                    all_pic_huawei_media_view_2.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                all_pic_picture_2.setVisibility(GONE);
                all_pic_gdt_media_view_2.setVisibility(GONE);
                all_pic_video_container_2.setVisibility(VISIBLE);
                all_pic_huawei_media_view_2.setVisibility(GONE);
                // The SDK's ad view is attached only while it has no parent, after clearing any
                // earlier view.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    all_pic_video_container_2.removeAllViews();
                    all_pic_video_container_2.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                all_pic_picture_2.setVisibility(GONE);
                all_pic_gdt_media_view_2.setVisibility(GONE);
                all_pic_video_container_2.setVisibility(VISIBLE);
                all_pic_huawei_media_view_2.setVisibility(GONE);
                // Sound off; dataFlowAutoStart follows isAutoPlayAlways; a new video view is
                // requested on each bind.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    all_pic_video_container_2.removeAllViews();
                    all_pic_video_container_2.addView(ksVideoView);
                }
            }else if (wrapper.isNativeAd()) {
                all_pic_picture_2.setVisibility(GONE);
                all_pic_gdt_media_view_2.setVisibility(GONE);
                all_pic_video_container_2.setVisibility(GONE);
                all_pic_huawei_media_view_2.setVisibility(VISIBLE);
                // The HMS media view is registered on the model's NativeAd before the media
                // content is set on it.
                model.getNativeAd().setMediaView(all_pic_huawei_media_view_2);
                all_pic_huawei_media_view_2.setMediaContent(((NativeAd) wrapper.getAdObject()).getMediaContent());
            }
        }else{
            // Picture path: the description strip is made visible, media slots and masks hidden,
            // default margins restored, and the drawable set.
            bottom_desc_container.setVisibility(VISIBLE);
            all_pic_picture_2.setVisibility(VISIBLE);
            all_pic_gdt_media_view_2.setVisibility(GONE);
            all_pic_video_container_2.setVisibility(GONE);
            all_pic_huawei_media_view_2.setVisibility(GONE);

            bottom_masking_2.setVisibility(GONE);
            top_masking_2.setVisibility(GONE);

            //恢复一般情况下的布局
            android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) content_container_2.getLayoutParams();
            margin.setMargins(DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12),DimenUtils.dp2px(getContext(),12), DimenUtils.dp2px(getContext(),12));

            //底部描述
            android.view.ViewGroup.MarginLayoutParams descMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_desc_container.getLayoutParams();
            descMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),12),0);

            all_pic_picture_2.setImageDrawable(picture[0]);
        }


        // The vendor logo is shown only for a non-empty URL and hidden otherwise, so an earlier
        // logo does not remain.
        if(TextUtils.isEmpty(logo_url)){
            all_pic_ad_logo_2.setVisibility(GONE);
        }else{
            all_pic_ad_logo_2.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(all_pic_ad_logo_2);
        }

    }

    /**
     * 全图公交卡片样式3
     * @param model
     * @param logo_url
     */
    private void bindAllPic3Ad(final AdStyleModel model,  final Drawable[] picture, final String logo_url) {
        // Non-video ads need at least one drawable and only the first is used; video ads skip the
        // check.
        AdWrapper wrapper = model.getAdWrapper();
        if (picture == null || picture.length < 1) {
            if(wrapper.isVideoAd()){
                //视频广告 这里不做图片判断
            }else{
                return ;
            }
        }
        // First bind only. The content margins are copied from the inflated layout before anything
        // changes them. The heights come from the scale type at this bind: 1080 - 84 = 996 px wide
        // at 3 px per dp gives 560, 498 or 664 px.
        if (null == all_pic_container_3) {
            all_pic_3.inflate();
            all_pic_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_container_3);
            content_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_content_container_3);
            ViewGroup.MarginLayoutParams contentMargin = (ViewGroup.MarginLayoutParams) content_container_3.getLayoutParams();
            content_margin_3.set(contentMargin.leftMargin, contentMargin.topMargin, contentMargin.rightMargin, contentMargin.bottomMargin);
            all_pic_self_view_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_self_view_container_3);
            stroke_container_3 = (ViewGroup) ViewUtils.findView(this,R.id.cll_stroke_container_3);
            all_pic_picture_3 = (RoundedImageView) ViewUtils.findView(this, R.id.cll_all_pic_picture_3);
            all_pic_huawei_media_view_3 = (com.huawei.hms.ads.nativead.MediaView) ViewUtils.findView(this,R.id.cll_all_pic_huawei_media_view_3);
            all_pic_gdt_media_view_3 = (MediaView) ViewUtils.findView(this, R.id.cll_all_pic_gdt_media_view_3);
            all_pic_video_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_all_pic_video_container_3);
            all_pic_close_container_3 = (ViewGroup) ViewUtils.findView(this,R.id.cll_all_pic_close_container_3);
            all_pic_close_button_3 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_close_3);
            all_pic_ad_logo_1_3 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_ad_logo_1_3);
            top_masking_3 = ViewUtils.findView(this,R.id.cll_top_masking_3);
            bottom_masking_3 = ViewUtils.findView(this,R.id.cll_bottom_masking_3);
            bottom_tip_container_3 = (ViewGroup) ViewUtils.findView(this,R.id.cll_bottom_tip_container_3);

            all_pic_tip_1_3 = (TextView) ViewUtils.findView(this,R.id.cll_all_pic_tip_1_3);
            all_pic_animate_3= (ImageView) ViewUtils.findView(this, R.id.cll_all_pic_animate_3);

            //下载类广告
            download_info_container_3 = (ViewGroup) ViewUtils.findView(this, R.id.cll_download_info_container_3);
            app_version_3 =  (TextView) ViewUtils.findView(this,R.id.cll_app_version_3);
            app_publisher_3 =  (TextView) ViewUtils.findView(this,R.id.cll_app_publisher_3);
            app_privacy_3=  (TextView) ViewUtils.findView(this,R.id.cll_app_privacy_3);
            app_permission_3=  (TextView) ViewUtils.findView(this,R.id.cll_app_permission_3);

            bigPic3BaiduMedia=(XNativeView) ViewUtils.findView(this,R.id.cll_all_pic_bd_media_view_3);

            //底部自定义
            bottom_area_container_3 = (ViewGroup) ViewUtils.findView(this,R.id.cll_bottom_area_container_3);
            ad_arrow_3 = (ImageView) ViewUtils.findView(this,R.id.cll_ad_arrow_3);
            all_pic_ad_logo_3 = (ImageView) ViewUtils.findView(this,R.id.cll_all_pic_ad_logo_3);
            all_pic_tip_3 = (TextView) ViewUtils.findView(this,R.id.cll_all_pic_tip_3);

            all_pic_close_button_3.setVisibility(GONE);
            all_pic_container_3.setVisibility(GONE);

            int horizontal_padding = DimenUtils.dp2px(getContext(),28);
            int total_width = DimenUtils.getScreenWidth(getContext())-horizontal_padding;
            int v_height = calcPicHeight(total_width,wrapper.getScaleType());

            all_pic_picture_3.getLayoutParams().height = v_height;
            all_pic_gdt_media_view_3.getLayoutParams().height = v_height;
            all_pic_video_container_3.getLayoutParams().height = v_height;
            all_pic_self_view_container_3.getLayoutParams().height = v_height;
            all_pic_huawei_media_view_3.getLayoutParams().height = v_height;
            bigPic3BaiduMedia.getLayoutParams().height = v_height;

            visibleViews.add(all_pic_container_3);

        }
        // Same three download sources as style 103, written into this style's views. The link
        // rects are shared with style 103, so whichever style bound last owns their values.
        showOnlyView(all_pic_container_3);
        download_info_container_3.setVisibility(GONE);
        privacyRect.setEmpty();
        permissionRect.setEmpty();
        if (wrapper.isNativeUnifiedADData()) {
            NativeUnifiedADAppMiitInfo appMiitInfo = ((NativeUnifiedADData) wrapper.getAdObject()).getAppMiitInfo();
            if (null != appMiitInfo) {//用户app相关信息
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+appMiitInfo.getVersionName()+" + "+appMiitInfo.getAuthorName() + " +  "+appMiitInfo.getPrivacyAgreement() + "  +  "+ appMiitInfo.getPermissionsUrl());
                Logger.debug("ad_card", "link == "+appMiitInfo.getPermissionsUrl());
                download_info_container_3.setVisibility(VISIBLE);
                app_version_3.setText(appMiitInfo.getVersionName());
                app_publisher_3.setText(appMiitInfo.getAuthorName());
                app_privacy_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        if (wrapper.isBaiduNativeResponse()) {
            NativeResponse response = (NativeResponse)wrapper.getAdObject();
            if (response.isNeedDownloadApp()) {
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+response.getAppVersion()+" + "+response.getPublisher() + " +  "+response.getAppPrivacyLink() + "  +  "+ response.getAppPermissionLink());
                Logger.debug("ad_card", "link == "+response.getAppPermissionLink());
                download_info_container_3.setVisibility(VISIBLE);
                app_version_3.setText(response.getAppVersion());
                app_publisher_3.setText(response.getPublisher());
                app_privacy_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        if(wrapper.isDisplayableAd()){
            AdEntity entity = wrapper.getAdEntity();
            if(entity.getDownloadType()==1){
                Logger.debug("ad_card", " 这是百度下载类广告  appVersion ==  "+entity.getAppPublisher()+" + "+entity.getAppVersion() + " +  "+entity.getAppPrivacyUrl() + "  +  "+ entity.getAppPermissionUrl());
                // As in style 103, only this source posts the link measurements; the SDK sources
                // leave the rects empty until the getters measure.
                download_info_container_3.setVisibility(View.VISIBLE);
                app_version_3.setText(entity.getAppVersion());
                app_publisher_3.setText(entity.getAppPublisher());
                app_privacy_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                app_permission_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // Posting defers the measurement until after the pending layout so the location
                // and size are those of the laid-out link.
                app_privacy_3.post(new Runnable() {
                    @Override
                    public void run() {
                        privacyRect.setEmpty();
                        int location[] = new int[2];
                        app_privacy_3.getLocationOnScreen(location);
                        privacyRect.left = location[0];
                        privacyRect.top = location[1];

                        int width = app_privacy_3.getMeasuredWidth();
                        int height = app_privacy_3.getMeasuredHeight();

                        privacyRect.right = width + location[0];
                        privacyRect.bottom = height+ location[1];
                    }
                });
                app_permission_3.post(new Runnable() {
                    @Override
                    public void run() {
                        permissionRect.setEmpty();
                        int location[] = new int[2];
                        app_permission_3.getLocationOnScreen(location);
                        permissionRect.left = location[0];
                        permissionRect.top = location[1];

                        int width = app_permission_3.getMeasuredWidth();
                        int height = app_permission_3.getMeasuredHeight();

                        permissionRect.right = width + location[0];
                        permissionRect.bottom = height+ location[1];
                    }
                });
            }
        }

        if(wrapper.isVideoAd()){
            // Scale type 2 video: media boxes 16:9 with masks covering the top and bottom gap. The
            // tip and download blocks are raised by gap to sit above the lower mask.
            if(wrapper.getScaleType()==2){
                //视频按16:9展示，上下用遮罩裁成2:1
                int horizontal_padding = DimenUtils.dp2px(getContext(),28);
                int total_width = DimenUtils.getScreenWidth(getContext())-horizontal_padding;
                int v_height = calcPicHeight(total_width,1);
                int actual_height = calcPicHeight(total_width,2);
                int gap = (int)((v_height - actual_height)/2d);

                // All four media boxes get the 16:9 height: at 996 px wide that is 560 px against
                // 498 px for 2:1.
                android.view.ViewGroup.MarginLayoutParams gdtMarin = (android.view.ViewGroup.MarginLayoutParams) all_pic_gdt_media_view_3.getLayoutParams();
                gdtMarin.height = v_height;
                android.view.ViewGroup.MarginLayoutParams huaweiMargin = (android.view.ViewGroup.MarginLayoutParams) all_pic_huawei_media_view_3.getLayoutParams();
                huaweiMargin.height = v_height;

                //百度媒体
                android.view.ViewGroup.MarginLayoutParams baiduMargin = (android.view.ViewGroup.MarginLayoutParams) bigPic3BaiduMedia.getLayoutParams();
                baiduMargin.height = v_height;
                android.view.ViewGroup.MarginLayoutParams containerMargin = (android.view.ViewGroup.MarginLayoutParams)all_pic_video_container_3.getLayoutParams();
                containerMargin.height = v_height;

                top_masking_3.getLayoutParams().height = gap;
                top_masking_3.setVisibility(VISIBLE);
                bottom_masking_3.getLayoutParams().height = gap;
                bottom_masking_3.setVisibility(VISIBLE);

                android.view.ViewGroup.MarginLayoutParams margin= (android.view.ViewGroup.MarginLayoutParams) content_container_3.getLayoutParams();
                // Only the bottom margin is changed, to -gap (-31px at 1080px and 3 px per dp). Top,
                // left and right are set to 0 here, not to the 12dp used by the other full-picture
                // styles.
                margin.setMargins(0,0,0,-gap);

                // Tip bottom margin 8dp plus gap (24 + 31 = 55 px at 3 px per dp); download block
                // bottom margin 6dp plus gap.
                android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_3.getLayoutParams();
                tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8)+gap);

                android.view.ViewGroup.MarginLayoutParams downLoadMarin= (android.view.ViewGroup.MarginLayoutParams) download_info_container_3.getLayoutParams();
                downLoadMarin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),20),DimenUtils.dp2px(getContext(),6)+gap);
            }else{
                //恢复一般情况下的布局
                android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_3.getLayoutParams();
                ((android.view.ViewGroup.MarginLayoutParams) content_container_3.getLayoutParams()).setMargins(content_margin_3.left,content_margin_3.top,content_margin_3.right,content_margin_3.bottom);
                // Restores the tip and download margins and the captured content margins, and
                // hides the masks; the media heights keep their last value.
                tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8));

                android.view.ViewGroup.MarginLayoutParams downLoadMargin= (android.view.ViewGroup.MarginLayoutParams) download_info_container_3.getLayoutParams();
                downLoadMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),20),DimenUtils.dp2px(getContext(),6));

                top_masking_3.setVisibility(GONE);
                bottom_masking_3.setVisibility(GONE);
            }
            // Six slots including the extra container, checked in the order unified ad, feed ad,
            // Kuaishou ad, HMS NativeAd, Baidu response; each branch that runs shows one slot.
            if (wrapper.isUnifiedAdPatternTwo()) {
                if (((NativeUnifiedADData) wrapper.getAdObject()).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    all_pic_picture_3.setVisibility(GONE);
                    all_pic_gdt_media_view_3.setVisibility(VISIBLE);
                    all_pic_video_container_3.setVisibility(GONE);
                    all_pic_self_view_container_3.setVisibility(GONE);
                    all_pic_huawei_media_view_3.setVisibility(GONE);
                    bigPic3BaiduMedia.setVisibility(GONE);
                }
            } else if(wrapper.isTTFeedAd()){
                all_pic_picture_3.setVisibility(GONE);
                all_pic_gdt_media_view_3.setVisibility(GONE);
                all_pic_video_container_3.setVisibility(VISIBLE);
                all_pic_self_view_container_3.setVisibility(GONE);
                all_pic_huawei_media_view_3.setVisibility(GONE);
                bigPic3BaiduMedia.setVisibility(GONE);
                // The SDK's ad view is attached only while it has no parent, after clearing any
                // earlier view.
                View mAdView=((TTFeedAd) wrapper.getAdObject()).getAdView();
                if (mAdView!=null && mAdView.getParent()==null){
                    all_pic_video_container_3.removeAllViews();
                    all_pic_video_container_3.addView(mAdView);
                }
            } else if (wrapper.isKsVideoNativeAd()) {
                all_pic_picture_3.setVisibility(GONE);
                all_pic_gdt_media_view_3.setVisibility(GONE);
                all_pic_video_container_3.setVisibility(VISIBLE);
                all_pic_self_view_container_3.setVisibility(GONE);
                all_pic_huawei_media_view_3.setVisibility(GONE);
                bigPic3BaiduMedia.setVisibility(GONE);
                // Sound off; dataFlowAutoStart follows isAutoPlayAlways; a new video view is
                // requested on each bind.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(wrapper.isAutoPlayAlways())
                        .build();
                View ksVideoView=((KsNativeAd) wrapper.getAdObject()).getVideoView(getContext(),config);
                if (ksVideoView!=null && ksVideoView.getParent()==null){
                    all_pic_video_container_3.removeAllViews();
                    all_pic_video_container_3.addView(ksVideoView);
                }
            }else if (wrapper.isNativeAd()) {
                all_pic_picture_3.setVisibility(GONE);
                all_pic_gdt_media_view_3.setVisibility(GONE);
                all_pic_video_container_3.setVisibility(GONE);
                all_pic_self_view_container_3.setVisibility(GONE);
                all_pic_huawei_media_view_3.setVisibility(VISIBLE);
                bigPic3BaiduMedia.setVisibility(GONE);
                // The HMS media view is registered on the model's NativeAd before its media
                // content is set.
                model.getNativeAd().setMediaView(all_pic_huawei_media_view_3);
                all_pic_huawei_media_view_3.setMediaContent(((NativeAd) wrapper.getAdObject()).getMediaContent());
            } else if (wrapper.isBaiduNativeResponse()) {
                all_pic_picture_3.setVisibility(GONE);
                all_pic_gdt_media_view_3.setVisibility(GONE);
                all_pic_video_container_3.setVisibility(GONE);
                all_pic_self_view_container_3.setVisibility(GONE);
                all_pic_huawei_media_view_3.setVisibility(GONE);
                bigPic3BaiduMedia.setVisibility(VISIBLE);
                // setNativeItem before render so the newly bound response is drawn.
                bigPic3BaiduMedia.setNativeItem((NativeResponse)wrapper.getAdObject());
                bigPic3BaiduMedia.render();
            }
        }else{

            // Picture path: the masks are hidden and the content margins restored from the
            // captured copy, because a masked video may have set them to zero with a negative
            // bottom.
            top_masking_3.setVisibility(GONE);
            bottom_masking_3.setVisibility(GONE);
            all_pic_picture_3.setVisibility(VISIBLE);
            all_pic_gdt_media_view_3.setVisibility(GONE);
            all_pic_video_container_3.setVisibility(GONE);

            //恢复一般情况下的布局
            ((android.view.ViewGroup.MarginLayoutParams) content_container_3.getLayoutParams()).setMargins(content_margin_3.left,content_margin_3.top,content_margin_3.right,content_margin_3.bottom);
            android.view.ViewGroup.MarginLayoutParams tipContainerMargin= (android.view.ViewGroup.MarginLayoutParams) bottom_tip_container_3.getLayoutParams();
            tipContainerMargin.setMargins(0,0,DimenUtils.dp2px(getContext(),8),DimenUtils.dp2px(getContext(),8));

            android.view.ViewGroup.MarginLayoutParams downLoadMargin= (android.view.ViewGroup.MarginLayoutParams) download_info_container_3.getLayoutParams();
            downLoadMargin.setMargins(DimenUtils.dp2px(getContext(),12),0,DimenUtils.dp2px(getContext(),20),DimenUtils.dp2px(getContext(),6));

            all_pic_picture_3.setVisibility(VISIBLE);
            all_pic_self_view_container_3.setVisibility(GONE);
            all_pic_huawei_media_view_3.setVisibility(GONE);
            bigPic3BaiduMedia.setVisibility(GONE);

            // Only the first drawable is used even when the model supplies more.
            all_pic_picture_3.setImageDrawable(picture[0]);
        }

        //不显示提示动画
        all_pic_animate_3.setVisibility(GONE);

        // The same logo feeds the top-corner and bottom-strip logo views; an empty URL hides both.
        if(TextUtils.isEmpty(logo_url)){
            all_pic_ad_logo_1_3.setVisibility(GONE);
            all_pic_ad_logo_3.setVisibility(GONE);
        }else{
            all_pic_ad_logo_1_3.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(all_pic_ad_logo_1_3);

            all_pic_ad_logo_3.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(logo_url).into(all_pic_ad_logo_3);

        }

        // The label feeds both tips; an empty label keeps their previous text.
        if(!TextUtils.isEmpty(wrapper.getLabel())){
            all_pic_tip_1_3.setText(wrapper.getLabel());
            all_pic_tip_3.setText(wrapper.getLabel());
        }

        // The strip is collapsed and its background reset to the dim color on each bind, so state
        // left by an earlier animation is cleared before deciding on a new one.
        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottom_area_container_3.getLayoutParams();
        bottomLayoutParams.height=0;
        bottom_area_container_3.setLayoutParams(bottomLayoutParams);
        GradientDrawable gd = new GradientDrawable();
        //设置颜色
        gd.setColor(ContextCompat.getColor(getContext(),R.color.ygkj_4c000000));
        gd.setCornerRadii(new float[]{0,0,0,0,DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4),DimenUtils.dp2px(getContext(),4)});
        bottom_area_container_3.setBackground(gd);

        String bottomAnimateBgColor = wrapper.getBottomAnimateBgColor();
        // Without an animation color only the static tip shows and the strip stays at zero height;
        // with one, the tip is hidden and the animation runs.
        if(TextUtils.isEmpty(bottomAnimateBgColor)){
            //文案展示
            bottom_tip_container_3.setVisibility(VISIBLE);
        }else{
            //动画展示
            bottom_tip_container_3.setVisibility(GONE);
            // Passing ad_arrow_3 is what makes startTipAnimation animate this style's strip
            // instead of the style 103 one.
            startTipAnimation(bottomAnimateBgColor,ad_arrow_3);
        }

    }

    /**
     * 图片竖高的算法
     * @param scaleType 1：16:9，2：2:1，其他：3:2
     * @return
     */
    private int calcPicHeight(int width,int scaleType){
        // Scale type 1 gives 9/16 of the width, 2 gives half, and any other value 2/3. The double
        // arithmetic keeps the fractions from being cut to zero by integer division: 1008 px gives
        // 567, 504 and 672 px. Type 2 halves with integer division, so 1009 gives 504.
        switch (scaleType){
            case 1:
                return (int) (width*1d/16d*9d);
            case 2:
                return width/2;
            default:
                return (int) (width*1d/3d*2d);

        }
    }
    //刷新图标
    private void loadAdImage(final ImageView imageView, String url) {
        //按固定尺寸加载图片，加载后按图片尺寸调整控件大小
        Glide.with(getContext().getApplicationContext()).load(url).into(new SizedImageTarget(getContext(), DimenUtils.getScreenWidth(getContext()), DimenUtils.dp2px(getContext(), 100)) {

            // The resource is cast to GlideDrawable and handed to applyDrawable, which sizes the
            // icon from the image itself.
            @Override
            public void onResourceReady(Object resource, GlideAnimation animation) {
                applyDrawable((GlideDrawable) resource, animation);
            }

            public void applyDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // A null resource leaves the icon untouched. Otherwise the width and height come
                // from the intrinsic size through dpOf, e.g. a 60 by 40 image becomes 30 by 20 dp,
                // 90 by 60 px at 3 px per dp, set in place on the existing layout params before
                // the drawable.
                if (null != resource) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = dpOf(resource.getIntrinsicWidth());
                    layoutParams.height = dpOf(resource.getIntrinsicHeight());
                    imageView.setImageDrawable(resource);
                }
            }
        });
    }

    /**
     * 将尺寸减半后按 dp 转换为像素
     */
    private int dpOf(int px) {
        // Halves with integer division before the dp conversion, so an odd size loses its last
        // pixel: 61 becomes 30 dp, 90 px at 3 px per dp.
        return DimenUtils.dp2px(getContext(), px/2);
    }

    /**
     * Compares by identity. If v is not in the list, every listed container is hidden; the bind
     * methods register their container before calling this, so the container being bound is the
     * one left visible.
     */
    private void showOnlyView(final View v) {
        for (View view : visibleViews) {
            if (v != view) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The expand animator is created on the first startTipAnimation call and reused by later calls
     * on the same view. The color and arrow animators are rebuilt on each run.
     */
    private ValueAnimator fadeInAnimator,colorAnimator;
    /**
     * Bottom strip of the style whose arrow was last passed to startTipAnimation.
     */
    private ViewGroup tip_area_container;
    private ObjectAnimator translationAnimator;
    private boolean resumeTranslation;

    public void setAdStyle(final AdStyleModel model) {
        // Stored before any early return, so getRect uses this model's style even when its bind
        // returns without showing anything.
        this.adStyle = model;
        int style = model.getStyle();
        Drawable[] pictures = model.getDrawables();

        AdWrapper wrapper = model.getAdWrapper();
        // Text-only style 9 is handled before the picture check because it has no pictures at all.
        if(style==9){
            bindOnlyTextAd(model.getDesc(), model.getRefreshUrl());
            return;
        }else{
            // A non-video ad without pictures returns here, leaving the previous card shown but
            // adStyle already replaced.
            if((pictures==null||pictures.length<=0)&&!wrapper.isVideoAd()){
                return;
            }
        }

        // The wrapper's label is the corner mark for the picture styles and the tip for styles 25
        // to 29 and 102.
        String bottom_corner_mark = wrapper.getLabel();
        // Each case pairs a bind method with a helper for its close or feedback view:
        // bindBannerImage for styles 1, 2, 3, 4, 11, 12, 13, 24, 201 and 202, bindImageAndPost for
        // 26 to 29, 102 to 104, 106 and 108, and bindImageOnPost for 25. Each helper returns when
        // its view field is still null because the bind returned before ever inflating its stub.
        switch (style) {
            case 3:
                // 文本+多图
                bindThreePicAd(model.getTitle(), model.getDesc(), pictures, model.getRefreshUrl(), bottom_corner_mark);
                bindBannerImage(model,three_pic_close_button);
                break;
            case 4:
                // banner
                bindBannerAd(pictures, model.getRefreshUrl(), bottom_corner_mark);
                bindBannerImage(model,banner_close_button);
                break;
            case 24:
                // 文本+右大图
                bindRightBigPicAd(model.getTitle(), model.getDesc(), pictures, model.isHideTag(), model.getRefreshUrl(),bottom_corner_mark,wrapper.getScaleType());
                bindBannerImage(model,right_big_pic_notlike_container);
                break;
            case 11:
                // 单大图
                bindSingleBigPicAd(pictures, model.getRefreshUrl(),bottom_corner_mark);
                bindBannerImage(model,single_big_pic_close_button);
                break;
            case 12:
                // 文本+左大图
                bindLeftBigPicAd(model.getTitle(), model.getDesc(), pictures, model.isHideTag(), model.getRefreshUrl(),bottom_corner_mark,wrapper.getScaleType());
                bindBannerImage(model,left_big_pic_notlike_container);
                break;
            case 103:
                // 全图样式1
                bindAllPic1Ad(model,pictures,wrapper.getLogo());
                bindImageAndPost(model,all_pic_close_button_1,all_pic_close_container_1);
                break;
            case 202:
            case 13:
                // 文本+左小图（可以是视频）
                bindLeftSmallPicAd(wrapper,model.getTitle(), model.getDesc(), pictures, model.isHideTag() ,model.getRefreshUrl(),bottom_corner_mark,wrapper.getScaleType(),wrapper.getLogo());
                bindBannerImage(model,left_small_pic_notlike_container);
                break;
            case 106:
            case 104:
                // 全图样式2 可以是视频
                bindAllPic2Ad(model,model.getDesc(), pictures,wrapper.getLogo(), style!=106);
                bindImageAndPost(model,all_pic_close_button_2,all_pic_close_container_2);
                break;
            case 25:
                // 品牌样式1
                bindSmallIcon1Ad(model.getTitle(),model.getDesc(),bottom_corner_mark, pictures);
                bindImageOnPost(model,small_icon_close_button_1);
                break;
            case 26:
                // 品牌样式2
                bindSmallIcon2Ad(model.getTitle(),model.getDesc(),bottom_corner_mark, pictures,wrapper.getLogo());
                bindImageAndPost(model,small_icon_close_button_2,small_icon_close_container_2);
                break;
            case 27:
                // 底部大图样式1
                bindBigPic1Ad(wrapper,model.getTitle(),model.getDesc(),bottom_corner_mark, pictures);
                bindImageAndPost(model,big_pic_close_button_1,big_pic_tip_container_1);
                break;
            case 28:
                // 底部大图样式2
                bindBigPic2Ad(wrapper,model.getTitle(),bottom_corner_mark, pictures);
                bindImageAndPost(model,big_pic_close_button_2,big_pic_tip_container_2);
                break;
            case 29:
            case 102:
                // 底部大图样式3
                bindBigPic3Ad(wrapper,model.getTitle(),model.getDesc(),bottom_corner_mark, pictures,wrapper.getLogo());
                bindImageAndPost(model,big_pic_close_button_3,big_pic_close_container_3);
                break;
            case 201:
            case 2:
                bindSinglePicAd(wrapper,model.getTitle(), model.getDesc(), pictures, model.isHideTag(),model.getRefreshUrl(),bottom_corner_mark,wrapper.getScaleType(),wrapper.getLogo());
                bindBannerImage(model,small_pic_close_button);
                break;
            case 1:
                bindBigSinglePicAd(model.getTitle(), model.getDesc(), pictures,model.getRefreshUrl(), bottom_corner_mark);
                bindBannerImage(model,big_pic_close_button);
                break;
            case 108:
                // 全图样式3
                bindAllPic3Ad(model,pictures,wrapper.getLogo());
                bindImageAndPost(model,all_pic_close_button_3,all_pic_close_container_3);
                break;
            default:
                break;
        }
        //记录主图在卡片中的位置
        this.post(new Runnable() {
            @Override
            public void run() {
                Point pointTemp = new Point();
                switch (style) {
                    case 2:
                    case 201:
                        if(small_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = small_pic_picture.getLeft() + small_pic_container.getLeft();
                            pointTemp.y = small_pic_picture.getTop() + small_pic_container.getTop();
                        }
                        break;
                    case 3:
                        if(three_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = three_pic_1_1.getLeft() + three_pic_container_1.getLeft();
                            pointTemp.y = three_pic_1_1.getTop() + three_pic_container_1.getTop();
                        }
                        break;
                    case 4:
                        if(banner_container.getVisibility()==VISIBLE){
                            pointTemp.x = banner_picture.getLeft() + banner_container.getLeft();
                            pointTemp.y = banner_picture.getTop() + banner_container.getTop();
                        }
                        break;
                    case 202:
                    case 13:
                        if(left_small_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = left_small_pic_image.getLeft() + left_small_pic_container.getLeft();
                            pointTemp.y = left_small_pic_image.getTop() + left_small_pic_container.getTop();
                        }
                        break;
                    case 1:
                        if(big_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = big_pic_image.getLeft() + big_pic_container.getLeft();
                            pointTemp.y = big_pic_image.getTop() + big_pic_container.getTop();
                        }
                        break;
                    case 11:
                        if(single_big_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = single_big_pic_image.getLeft() + single_big_pic_container.getLeft();
                            pointTemp.y = single_big_pic_image.getTop() + single_big_pic_container.getTop();
                        }
                        break;
                    case 12:
                        if(left_big_pic_container.getVisibility()==VISIBLE){
                            pointTemp.x = left_big_pic_image.getLeft() + left_big_pic_container.getLeft();
                            pointTemp.y = left_big_pic_image.getTop() + left_big_pic_container.getTop();
                        }
                        break;
                    default:
                        break;
                }
                setTag(pointTemp);
            }
        });


    }

    /**
     * Measures whichever link is shown at the moment, the style 108 link last so it wins if both
     * are shown. When neither is shown the last stored bounds come back, possibly empty from a
     * bind. The shared Rect itself is returned, so later measurements change what a caller holds.
     */
    public Rect getPermissionRect(){
        if(app_permission!=null&&app_permission.isShown()){
            permissionRect.setEmpty();
            int location[] = new int[2];
            app_permission.getLocationOnScreen(location);
            permissionRect.left = location[0];
            permissionRect.top = location[1];

            int width = app_permission.getMeasuredWidth();
            int height = app_permission.getMeasuredHeight();

            permissionRect.right = width + location[0];
            permissionRect.bottom = height+ location[1];
        }

        if(app_permission_3!=null&&app_permission_3.isShown()){
            permissionRect.setEmpty();
            int location[] = new int[2];
            app_permission_3.getLocationOnScreen(location);
            permissionRect.left = location[0];
            permissionRect.top = location[1];

            int width = app_permission_3.getMeasuredWidth();
            int height = app_permission_3.getMeasuredHeight();

            permissionRect.right = width + location[0];
            permissionRect.bottom = height+ location[1];
        }
        return permissionRect;
    }

    /**
     * Works like getPermissionRect for the privacy links: a shown link is measured now, the style
     * 108 one last, and the shared Rect is returned.
     */
    public Rect getPrivacyRect(){
        if(app_privacy!=null&&app_privacy.isShown()){
            privacyRect.setEmpty();
            int location[] = new int[2];
            app_privacy.getLocationOnScreen(location);
            privacyRect.left = location[0];
            privacyRect.top = location[1];

            int width = app_privacy.getMeasuredWidth();
            int height = app_privacy.getMeasuredHeight();

            privacyRect.right = width + location[0];
            privacyRect.bottom = height+ location[1];
        }

        if(app_privacy_3!=null&&app_privacy_3.isShown()){
            privacyRect.setEmpty();
            int location[] = new int[2];
            app_privacy_3.getLocationOnScreen(location);
            privacyRect.left = location[0];
            privacyRect.top = location[1];

            int width = app_privacy_3.getMeasuredWidth();
            int height = app_privacy_3.getMeasuredHeight();

            privacyRect.right = width + location[0];
            privacyRect.bottom = height+ location[1];
        }
        return privacyRect;
    }

    /**
     * Returns the shared Point holding the width and height of the last measured close or feedback
     * view, not a position; it is 0,0 when the model has no image URL.
     */
    public Point getPoint(){
        return point;
    }

    /**
     * Measures the current style's close or feedback view now, using the same view the helpers
     * chose in setAdStyle. With no model yet the rect is returned unchanged, empty at start;
     * unknown styles also leave it as it was.
     */
    public Rect getRect(){
        if(adStyle==null){
            return rect;
        }
        switch (this.adStyle.getStyle()) {
            case 25:
                computeViewRect(this.adStyle,small_icon_close_button_1);
                break;
            case 26:
                computeViewRect(this.adStyle,small_icon_close_container_2);
                break;
            case 27:
                computeViewRect(this.adStyle,big_pic_tip_container_1);
                break;
            case 28:
                computeViewRect(this.adStyle,big_pic_tip_container_2);
                break;
            case 29:
            case 102:
                computeViewRect(this.adStyle,big_pic_close_container_3);
                break;
            case 103:
                computeViewRect(this.adStyle,all_pic_close_container_1);
                break;
            case 2:
            case 201:
                computeViewRect(this.adStyle,small_pic_close_button);
                break;
            case 104:
            case 106:
                computeViewRect(this.adStyle,all_pic_close_container_2);
                break;
            case 3:
                computeViewRect(this.adStyle,three_pic_close_button);
                break;
            case 202:
            case 13:
                computeViewRect(this.adStyle,left_small_pic_notlike_container);
                break;
            case 4:
                computeViewRect(this.adStyle,banner_close_button);
                break;
            case 1:
                computeViewRect(this.adStyle,big_pic_close_button);
                break;
            case 11:
                computeViewRect(this.adStyle,single_big_pic_close_button);
                break;
            case 12:
                computeViewRect(this.adStyle,left_big_pic_notlike_container);
                break;
            case 24:
                //右图
                computeViewRect(this.adStyle,right_big_pic_notlike_container);
                break;
            case 108:
                computeViewRect(this.adStyle,all_pic_close_container_3);
                break;
            default:
                break;
        }
        return rect;
    }

    private void bindImageAndPost(final AdStyleModel model, ImageView button, final ViewGroup container){
        // A null view means the style's stub was never inflated, so there is nothing to show or
        // measure.
        if(button ==null){
            return;
        }
        // Without an image URL the view is hidden and both rect and point are reset. Otherwise the
        // view is shown without loading any image into it, and the larger container, not the view,
        // is what gets measured.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            rect.setEmpty();
            point.x = 0;
            point.y=0;
            button.setVisibility(GONE);
        } else {
            button.setVisibility(VISIBLE);
            // Posting defers the measurement until after layout, so the container's screen
            // location and measured size are those it is drawn with.
            container.post(new Runnable() {
                @Override
                public void run() {
                    rect.setEmpty();
                    int location[] = new int[2];
                    container.getLocationOnScreen(location);
                    rect.left = location[0];
                    rect.top = location[1];
                    int width = container.getMeasuredWidth();
                    int height = container.getMeasuredHeight();
                    point.x = width;
                    point.y = height;
                    rect.right = width + location[0];
                    rect.bottom = height+ location[1];
                    Logger.debug("ad_card","");
                }
            });
        }
    }

    private void bindBannerImage(final AdStyleModel model,final ImageView button){
        // A null view means the style's stub was never inflated.
        if(button ==null){
            return;
        }
        // Without an image URL the view is hidden and rect and point reset. Otherwise the view
        // keeps its current visibility until the image load answers.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            rect.setEmpty();
            point.x = 0;
            point.y=0;
            button.setVisibility(GONE);
        } else {
            ImageLoader.getInstance(getContext().getApplicationContext()).loadDrawable(model.getImageUrl(), new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Drawable drawable) {
                    // On success the view is shown with the loaded image, and its bounds and size
                    // are measured after the next layout.
                    button.setVisibility(VISIBLE);
                    button.setImageDrawable(drawable);
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            rect.setEmpty();
                            int location[] = new int[2];
                            button.getLocationOnScreen(location);
                            rect.left = location[0];
                            rect.top = location[1];
                            int width = button.getMeasuredWidth();
                            int height = button.getMeasuredHeight();
                            point.x = width;
                            point.y = height;
                            rect.right = width + location[0];
                            rect.bottom = height+ location[1];
                        }
                    });
                }

                @Override
                public void onFailure(String url) {
                    // On failure the view becomes INVISIBLE, keeping its space in the layout, and
                    // rect and point keep their earlier values.
                    button.setVisibility(INVISIBLE);

                }
            });
        }
    }

    private void bindImageOnPost(final AdStyleModel model,final ImageView button){
        // A null view means the style's stub was never inflated.
        if(button ==null){
            return;
        }
        // Like bindImageAndPost, but the view itself is measured and no image is loaded into it;
        // an empty image URL hides it and resets rect and point.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            rect.setEmpty();
            point.x = 0;
            point.y=0;
            button.setVisibility(GONE);
        } else {
            button.setVisibility(VISIBLE);
            button.post(new Runnable() {
                @Override
                public void run() {
                    rect.setEmpty();
                    int location[] = new int[2];
                    button.getLocationOnScreen(location);
                    rect.left = location[0];
                    rect.top = location[1];
                    int width = button.getMeasuredWidth();
                    int height = button.getMeasuredHeight();
                    point.x = width;
                    point.y = height;
                    rect.right = width + location[0];
                    rect.bottom = height+ location[1];
                }
            });
        }
    }

    private void computeViewRect(final AdStyleModel model,final View button){
        // Synchronous version of the helpers' posted measurement. Example: a view at screen (900,
        // 1500) measuring 60 by 60 gives rect (900, 1500, 960, 1560) and point (60, 60); an empty
        // image URL resets both instead.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            rect.setEmpty();
            point.x = 0;
            point.y=0;
        } else {
            rect.setEmpty();
            int location[] = new int[2];
            button.getLocationOnScreen(location);
            rect.left = location[0];
            rect.top = location[1];
            int width = button.getMeasuredWidth();
            int height = button.getMeasuredHeight();
            point.x = width;
            point.y = height;
            rect.right = width + location[0];
            rect.bottom = height+ location[1];
        }
    }

    //清空单图小卡片的附加容器
    public void clearPicContainer(){
        // Only the small-card style owns this container, so nothing happens before that style's
        // first bind.
        if(small_pic_parent!=null){
            small_pic_parent.removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the refresh containers of seven styles (banner, big single picture, three pictures,
        // text only, single big picture, left big picture and right big picture) react; any other
        // id is ignored.
        int id = view.getId();
        if(id==R.id.cll_banner_refresh_container||id==R.id.cll_big_single_picture_refresh_container||
                id==R.id.cll_three_refresh_container||id==R.id.cll_only_text_refresh_container||
                id==R.id.cll_single_big_pic_refresh_container||id==R.id.cll_left_big_picture_refresh_container||
                id==R.id.cll_right_big_picture_refresh_container){
            // Rapid repeats are dropped before the listener is called, and a null listener means
            // the tap is simply consumed.
            if (isRapidClick()) return;
            if(bottomClickListener!=null){
                bottomClickListener.onBottomClick();
            }
        }
    }

    public boolean isRapidClick() {
        //500ms 内的重复点击视为快速点击
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        // A click 0 to 500 ms after the last accepted one is rapid and does not move
        // lastClickTime. Example: accepted at 1000, rejected at 1300, accepted at 1600; a clock
        // that moved backwards gives a negative gap, which is accepted.
        if (0 < time && time < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops onClick from notifying anyone.
     */
    public void setOnBottomClickListener(OnBottomClickListener listener){
        bottomClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set either by the delayed strip runnable that found the view detached or by
        // onDetachedFromWindow. It is cleared before start so one attach starts the swing once.
        if (resumeTranslation) {
            resumeTranslation = false;
            translationAnimator.start();
        }
    }

    /**
     * The arrow swing repeats without end: it is stopped while the view is off the window, so it
     * does not hold the closed page, and started again on attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Only an animator that was started sets the flag, so a view whose swing never ran does
        // not start one on the next attach.
        if (translationAnimator != null && translationAnimator.isStarted()) {
            translationAnimator.end();
            resumeTranslation = true;
        }
        super.onDetachedFromWindow();
    }

}
