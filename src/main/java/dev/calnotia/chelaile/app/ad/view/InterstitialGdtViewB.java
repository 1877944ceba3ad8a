/*
 * Shows an interstitial inside a RelativeLayout that holds either a NativeExpressADView or a plain
 * picture, plus a description, an ad badge and an exit control. initViews inflates the layout once
 * and caches the children. bind first fills the content area. It then shows the description and
 * adjusts its alignment after layout, hides the badge for some ad kinds, and picks between the
 * skip view driven by AdConfig and a close button using the caller's listener.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.widget.AdSkipView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;

public class InterstitialGdtViewB extends RelativeLayout {

    private AdSkipView skipView;
    private ImageView close;
    private ImageView pic;
    private TextView desc;
    private TextView adIcon;
    private RelativeLayout nativeContainer;

    public InterstitialGdtViewB(Context context) {
        this(context, null);
    }

    public InterstitialGdtViewB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialGdtViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_b_gdt, this);
        pic = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_pic);
        nativeContainer = (RelativeLayout) ViewUtils.findView(this, R.id.cll_interstitial_view);
        skipView = (AdSkipView) ViewUtils.findView(this, R.id.cll_interstitial_skip);
        close = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_close);
        // The skip view is given a fixed label at construction, so bind does not need to set it.
        skipView.setInterstitialSkip("跳过广告");

        adIcon = (TextView) ViewUtils.findView(this, R.id.cll_interact_ad_icon);

        desc = (TextView) ViewUtils.findView(this, R.id.cll_desc);
        // The description is bolded through its paint flags.
        desc.getPaint().setFakeBoldText(true);
    }

    public void bind(AdWrapper aw, Drawable icon, AdConfig adConfig, final AdSkipView.AdSkipListener adSkipListener, OnClickListener onClickListener) {
        skipView.setOnSkipCallback(adSkipListener);

        if (aw.isNativeExpressADView()) {
            // The express ad view is moved into the container and rendered by the SDK, and the
            // static picture is hidden. It must not already have another parent, or addView
            // throws; removeAllViews clears a view left by an earlier bind.
            NativeExpressADView adView = (NativeExpressADView) aw.getAdObject();
            nativeContainer.setVisibility(VISIBLE);
            nativeContainer.removeAllViews();
            nativeContainer.addView(adView);
            adView.render();
            pic.setVisibility(GONE);
        } else {
            nativeContainer.setVisibility(GONE);
            pic.setVisibility(VISIBLE);
            pic.setImageDrawable(icon);
            // The height matches a 270 dp picture width at the drawable's aspect ratio. If
            // dp2px(270) gives 810, a 600 x 400 drawable gets 810 * 400 / 600 = 540 px.
            // Multiplying before dividing keeps integer precision.
            int height = DimenUtils.dp2px(getContext(), 270) * icon.getIntrinsicHeight() / icon.getIntrinsicWidth();
            pic.getLayoutParams().height = height;
        }

        if (!TextUtils.isEmpty(aw.getDesc())) {
            desc.setVisibility(VISIBLE);
            desc.setText(aw.getDesc());
            // The line count is known only after layout, so the check is posted to run once the
            // text has been measured. Text that wraps is left-aligned, and a single line is
            // centered.
            desc.post(new Runnable() {
                @Override
                public void run() {
                    if (desc.getLineCount() > 1) {
                        desc.setGravity(Gravity.LEFT);
                    } else {
                        desc.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                }
            });
        } else {
            desc.setVisibility(GONE);
        }

        // The badge is hidden for a source-one ad with an entity whose type is neither 0 nor 10,
        // and for any express ad view. All other ads show it.
        if (aw.isAdSourceOne() && aw.getAdEntity() != null &&
                aw.getAdEntity().getAdType() != 0 && aw.getAdEntity().getAdType() != 10) {
            adIcon.setVisibility(View.GONE);
        } else if (aw.isNativeExpressADView()) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
        }

        // An empty fallback image URL selects the skip view configured from AdConfig; otherwise
        // the close button is shown with the caller's listener.
        if (TextUtils.isEmpty(aw.getFallbackImageUrl())) {
            skipView.setVisibility(VISIBLE);
            close.setVisibility(GONE);
            skipView.setAdConfig(adConfig);
        } else {
            skipView.setVisibility(GONE);
            close.setVisibility(VISIBLE);
            close.setOnClickListener(onClickListener);
        }
    }

}
