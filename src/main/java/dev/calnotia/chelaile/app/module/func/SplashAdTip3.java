package dev.calnotia.chelaile.app.module.func;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;

/** The splash ad's "tap to learn more" tip above the bottom skip bar; it blinks while the ad shows. */
public class SplashAdTip3 extends AppCompatTextView {
    public SplashAdTip3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }
}
