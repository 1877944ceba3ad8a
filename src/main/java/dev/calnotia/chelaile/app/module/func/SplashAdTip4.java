package dev.calnotia.chelaile.app.module.func;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/** The splash ad's tip shown next to the skip button; it slides in from the bottom. */
public class SplashAdTip4 extends AppCompatTextView {
    public SplashAdTip4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(300);
        startAnimation(slideIn);
    }
}
