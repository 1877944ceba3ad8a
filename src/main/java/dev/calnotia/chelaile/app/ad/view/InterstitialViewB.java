/*
 * Shows an interstitial picture ad. The constructor inflates a fixed layout and finds the picture,
 * close button and ad-label views. showAd then fills and sizes the picture from an AdWrapper,
 * decides whether the ad label is shown, and wires the close button to a caller-supplied listener.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;

public class InterstitialViewB extends RelativeLayout {
    private ImageView pictureView;
    private ImageView closeView;
    private TextView adIconView;

    public InterstitialViewB(Context context) {
        this(context, null);
    }

    public InterstitialViewB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * Called from the three-argument constructor, which both other constructors reach, so the
     * three view fields are set before showAd can run.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_b, this);
        pictureView = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_pic);
        closeView = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_close);
        adIconView = (TextView) ViewUtils.findView(this, R.id.cll_interact_ad_icon);
    }

    public void showAd(AdWrapper adWrapper, Drawable drawable, OnClickListener closeBtnClickListener) {
        pictureView.setVisibility(VISIBLE);
        pictureView.setImageDrawable(drawable);
        // Width and height come from the wrapper in dp and are converted to pixels, so the picture
        // takes the ad's declared size rather than the drawable's own size.
        pictureView.getLayoutParams().width = DimenUtils.dp2px(getContext(), adWrapper.getWidth());
        pictureView.getLayoutParams().height = DimenUtils.dp2px(getContext(), adWrapper.getHeight());
        // The label is hidden for a source-one ad whose entity is present and has an ad type other
        // than 0 and 10, or for a native express ad. For example, a source-one ad of type 10 that
        // is not native express keeps the label visible.
        if (adWrapper.isAdSourceOne() && adWrapper.getAdEntity() != null && adWrapper.getAdEntity().getAdType() != 0 && adWrapper.getAdEntity().getAdType() != 10) {
            adIconView.setVisibility(GONE);
        } else if (adWrapper.isNativeExpressADView()) {
            adIconView.setVisibility(View.GONE);
        } else {
            adIconView.setVisibility(View.VISIBLE);
        }
        // The close button is made visible and given the caller's listener on every call, so a
        // later showAd replaces the earlier listener.
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(closeBtnClickListener);
    }
}
