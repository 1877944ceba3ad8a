/*
 * Shows an image interstitial with a description line, an ad badge and one exit control inside a
 * RoundView. initViews inflates the layout once and caches the children. bind then fills the
 * picture and text, decides whether the badge shows, and picks the exit control. With no fallback
 * image URL, the skip view is shown and configured from the AdConfig. Otherwise, a plain close
 * button uses the caller's listener.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.widget.AdSkipView;
import dev.calnotia.chelaile.app.widget.RoundView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;

public class InterstitialGdtView extends RoundView {

    private AdSkipView skipView;
    private ImageView close;
    private ImageView pic;
    private TextView text;
    private TextView adIcon;

    public InterstitialGdtView(Context context) {
        this(context, null);
    }

    public InterstitialGdtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialGdtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_gdt, this);
        pic = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_pic);
        skipView = (AdSkipView) ViewUtils.findView(this, R.id.cll_interstitial_skip);
        close = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_close);
        text = (TextView) ViewUtils.findView(this, R.id.cll_interstitial_text);
        // The skip view is given a fixed label at construction, so bind does not need to set it.
        skipView.setInterstitialSkip("跳过广告");

        adIcon = (TextView) ViewUtils.findView(this, R.id.cll_interact_ad_icon);

        TextView seeMore = (TextView) ViewUtils.findView(this, R.id.cll_interstitial_see_more);
        // The see-more text is bolded through its paint, with no bold typeface needed.
        seeMore.getPaint().setFakeBoldText(true);
    }

    public void bind(AdWrapper aw, Drawable icon, AdConfig adConfig, final AdSkipView.AdSkipListener adSkipListener, OnClickListener onClickListener) {
        skipView.setOnSkipCallback(adSkipListener);
        // The drawable is set as the background, so it stretches to the view's bounds instead of
        // being scaled as image content.
        pic.setBackground(icon);
        text.setText(aw.getDesc());

        // The badge is hidden only for a source-one ad whose entity exists and whose ad type is
        // neither 0 nor 10. A null entity, type 0 or 10, or any other source keeps it visible.
        if (aw.isAdSourceOne() && aw.getAdEntity() != null &&
                aw.getAdEntity().getAdType() != 0 && aw.getAdEntity().getAdType() != 10) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
        }

        // The skip listener is attached on every call, but it only matters when this branch shows
        // the skip view; otherwise the close button replaces it.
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
