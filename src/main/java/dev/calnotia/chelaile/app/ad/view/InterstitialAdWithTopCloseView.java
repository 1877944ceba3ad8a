/*
 * Shows a single-image interstitial from its own top-close layout with a close button. The
 * constructor looks up the picture and button, then bind sizes the picture from the ad's
 * dimensions and hooks the button to the supplied listener.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;

public class InterstitialAdWithTopCloseView extends FrameLayout {

    private ImageView close;
    private ImageView pic;

    public InterstitialAdWithTopCloseView(Context context) {
        this(context, null);
    }

    public InterstitialAdWithTopCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdWithTopCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_top_close, this);
        pic = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_pic);
        close = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_close);
    }

    public void bind(AdWrapper adWrapper, Drawable resource, OnClickListener clickListener) {
        pic.setImageDrawable(resource);
        // Both sizes are read as dp from the AdWrapper and converted, so the picture keeps the
        // ad's declared aspect ratio rather than the drawable's.
        pic.getLayoutParams().width = DimenUtils.dp2px(getContext(), adWrapper.getWidth());
        pic.getLayoutParams().height = DimenUtils.dp2px(getContext(), adWrapper.getHeight());

        // The button is made visible immediately, and clicks go straight to the caller's listener.
        close.setVisibility(VISIBLE);
        close.setOnClickListener(clickListener);
    }
}
