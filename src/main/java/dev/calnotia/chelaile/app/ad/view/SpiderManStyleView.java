/*
 * Shows a picture ad at a fixed width. The constructor inflates the layout and finds the picture
 * and close views. showAd sets the drawable, derives the picture height from the drawable's aspect
 * ratio and wires the close button to the caller's listener.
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

public class SpiderManStyleView extends FrameLayout {

    private ImageView pictureView;
    private ImageView closeView;

    public SpiderManStyleView(Context context) {
        this(context, null);
    }

    public SpiderManStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpiderManStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_include_ad_interstitial_c, this);
        pictureView = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_pic_c);
        closeView = (ImageView) ViewUtils.findView(this, R.id.cll_interstitial_close_c);
    }

    public void showAd(AdWrapper adWrapper, Drawable drawable, OnClickListener closeBtnClickListener) {

        pictureView.setImageDrawable(drawable);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int viewWidth = DimenUtils.dp2px(getContext(), 300);
        // Height keeps the drawable's aspect ratio at a 300 dp width, multiplying before the
        // integer divide; a 1200 by 800 drawable with viewWidth 600 px gives 800*600/1200 = 400
        // px. The intrinsic width must be positive, as it is the divisor.
        int viewHeight = height * viewWidth / width;
        // Only the height is set; the width stays as the inflated layout defines it.
        pictureView.getLayoutParams().height = viewHeight;

        // The close button is made visible and given the caller's listener on each call, so a
        // later showAd replaces the earlier listener.
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(closeBtnClickListener);
    }
}
