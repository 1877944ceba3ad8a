/*
 * Binds one ad wrapper to an inflated interstitial card. The card holds a picture or video area, a
 * title, a description and a logo, plus a close button shown at once or after a delay. It also
 * builds a view binder for GM ads and fills app download details for Baidu download ads. The
 * constructor inflates the layout and looks up every view by id; bindAd does all the rest in one
 * pass.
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
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.support.log.Logger;

/**
 * 插屏广告。
 */

public class InterstitialAdGray1 extends FrameLayout {


    private TextView titleView;
    private TextView descView;
    private ImageView picView;
    private ImageView adTipsImage;
    private ImageView closeView;
    /**
     * Video surfaces for Baidu and GM ads; picView carries the image for non-video ads.
     */
    private XNativeView baiduMediaView;
    private TTMediaView gmMediaView;
    private ViewGroup adTipsContainer;
    /**
     * Made visible only for Baidu ads that need an app download; bindAd never sets it back to
     * GONE.
     */
    private ViewGroup downloadInfoContainer;
    private TextView appVersionView;
    private TextView appPublisherView;
    private TextView appPrivacyView;
    private TextView appPermissionView;

    public InterstitialAdGray1(Context context) {
        this(context, null);
    }

    public InterstitialAdGray1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdGray1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The _1 ids looked up below are the same ids passed to the GM view binder later, so the
        // binder and this class address the same views.
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_gray_1, this);

        picView = ViewUtils.findView(this, R.id.cll_pic_1);
        titleView = ViewUtils.findView(this, R.id.cll_title_1);
        descView = ViewUtils.findView(this, R.id.cll_desc_1);
        closeView = ViewUtils.findView(this, R.id.cll_close_1);
        adTipsImage = ViewUtils.findView(this, R.id.cll_ad_tips_image);
        baiduMediaView = ViewUtils.findView(this, R.id.cll_baidu_media);
        gmMediaView = ViewUtils.findView(this, R.id.cll_gm_media);
        adTipsContainer = ViewUtils.findView(this, R.id.cll_ad_tips_container);
        downloadInfoContainer = ViewUtils.findView(this, R.id.cll_download_info_container);
        appVersionView = ViewUtils.findView(this, R.id.cll_app_version);
        appPublisherView = ViewUtils.findView(this, R.id.cll_app_publisher);
        appPrivacyView = ViewUtils.findView(this, R.id.cll_app_privacy);
        appPermissionView = ViewUtils.findView(this, R.id.cll_app_permission);
    }

    public void bindAd(AdWrapper adWrapper, Drawable drawable, final OnClickListener onClickListener) {
        // Picks the main media. Baidu video goes to baiduMediaView and GM video to gmMediaView,
        // while a video ad from any other source changes no media view. Non-video ads show the
        // given drawable in picView.
        if (adWrapper.isVideoAd()) {
            if (adWrapper.isBaiduNativeResponse()) {
                picView.setVisibility(GONE);
                gmMediaView.setVisibility(GONE);
                baiduMediaView.setVisibility(VISIBLE);
                // Width is the screen width less 56 dp, and height keeps a 16:9 ratio. For
                // example, a 1080 px screen where 56 dp is 168 px gives 912 × 513.
                baiduMediaView.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                baiduMediaView.getLayoutParams().height = (int) ((baiduMediaView.getLayoutParams().width * 9) * 1.0 / 16);
                baiduMediaView.setNativeItem((NativeResponse) adWrapper.getAdObject());
                baiduMediaView.render();
            } else if (adWrapper.isGMNativeAd()) {
                picView.setVisibility(GONE);
                gmMediaView.setVisibility(VISIBLE);
                baiduMediaView.setVisibility(GONE);
                // The GM media view is only sized here; the GM SDK receives its id through the
                // binder built below.
                gmMediaView.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
                gmMediaView.getLayoutParams().height = (int) ((gmMediaView.getLayoutParams().width * 9) * 1.0 / 16);
            }

        } else {
            baiduMediaView.setVisibility(GONE);
            picView.setVisibility(VISIBLE);
            // A null drawable leaves picView empty.
            picView.setImageDrawable(drawable);
            picView.getLayoutParams().width = DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 56);
            // The int cast truncates: a 1000 px width gives 9000 / 16 = 562.5, stored as 562.
            picView.getLayoutParams().height = (int) ((picView.getLayoutParams().width * 9) * 1.0 / 16);
        }

        titleView.setText(adWrapper.getTitle());
        descView.setText(adWrapper.getDesc());

        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the logo
        // view.
        if (TextUtils.isEmpty(adWrapper.getLogo())) {
            adTipsImage.setVisibility(GONE);
        } else {
            adTipsImage.setVisibility(VISIBLE);
            // Loading through the application context keeps the Glide request off this view's
            // Activity lifecycle.
            Glide.with(getContext()
                    .getApplicationContext())
                    .load(adWrapper.getLogo())
                    .into(adTipsImage);
        }

        // A zero or negative delay wires the listener and shows the close button now. A positive
        // delay is in seconds: 3 posts setCloseListener after 3000 ms, with the long literal
        // keeping the product in long arithmetic.
        if (adWrapper.getCloseBtnDelayShowTime() <= 0) {
            closeView.setOnClickListener(onClickListener);
            closeView.setVisibility(VISIBLE);
        } else {
            postDelayed(() -> {
                setCloseListener(onClickListener);
            }, adWrapper.getCloseBtnDelayShowTime() * 1000L);
        }

        // For GM ads the wrapper gets a binder naming this layout and its view ids. The video
        // binder names the media view, and the image binder names picView.
        if (adWrapper.isGMNativeAd()) {
            // 绑定自渲染交互区域view id
            GMViewBinder gmViewBinder;
            if (adWrapper.isVideoAd()) {
                gmViewBinder = new GMViewBinder.Builder(R.layout.cll_include_ad_interstitial_gray_1)
                        .titleId(R.id.cll_title_1)
                        .descriptionTextId(R.id.cll_desc_1)
                        .mediaViewIdId(R.id.cll_gm_media)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();
            } else {
                // 绑定自渲染交互区域view id
                gmViewBinder = new GMViewBinder.Builder(R.layout.cll_include_ad_interstitial_gray_1)
                        .titleId(R.id.cll_title_1)
                        .descriptionTextId(R.id.cll_desc_1)
                        .mainImageId(R.id.cll_pic_1)
                        .logoLayoutId(R.id.cll_gm_ad_tips_container)
                        .build();
            }
            adWrapper.setViewBinder(gmViewBinder);
        }
        // The tips container is hidden for every ad type.
        adTipsContainer.setVisibility(GONE);


        // Download details are filled only for Baidu responses that report isNeedDownloadApp;
        // other ads leave the container as it was.
        if (adWrapper.isBaiduNativeResponse()) {
            NativeResponse response = (NativeResponse) adWrapper.getAdObject();
            if (response.isNeedDownloadApp()) {
                Logger.debug("fanss", " 这是百度下载类广告  appVersion ==  " + response.getAppVersion() + " + " + response.getPublisher() + " +  " + response.getAppPrivacyLink() + "  +  " + response.getAppPermissionLink());
                Logger.debug("fanss", "link == " + response.getAppPermissionLink());
                downloadInfoContainer.setVisibility(VISIBLE);
                appVersionView.setText(response.getAppVersion());
                appPublisherView.setText(response.getPublisher());

                // setFlags replaces the paint's whole flag set with the underline flag alone,
                // rather than adding the flag to the existing set.
                appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                appPrivacyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is read from the response at click time, not copied at bind
                        // time.
                        AdNavigator.open(getContext(), response.getAppPrivacyLink());
                    }
                });

                appPermissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                appPermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdNavigator.open(getContext(), response.getAppPermissionLink());
                    }
                });
            }
        }
    }

    /**
     * Run by the delayed task in bindAd: it wires the listener and then shows the button.
     */
    private void setCloseListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
        closeView.setVisibility(VISIBLE);
    }


}
