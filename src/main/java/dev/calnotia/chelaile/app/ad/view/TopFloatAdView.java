/*
 * Builds its two children in code, picture first and then text, laid out in the orientation the
 * attributes give (horizontal by default); bindAd then fills both from an ad and a picture that is
 * already loaded.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** Floating ad at the top of the line detail screen: the ad's picture and text. */
public class TopFloatAdView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public TopFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    /**
     * Call this after construction; ad must not be null, while a null image just clears the
     * picture.
     */
    public void bindAd(AdWrapper ad, Drawable image) {
        imageView.setImageDrawable(image);
        textView.setText(ad.getDesc());
    }
}
