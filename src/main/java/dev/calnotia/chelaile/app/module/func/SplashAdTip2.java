/*
 * Shows a splash-ad tip that relays AdSkipView1 timing and skip events to an optional SkipCallback
 * and fades the rounded background of cll_ad_tip from translucent gray to opaque blue. This
 * version has no Handler, because nothing is deferred. The Lottie animation runs from construction
 * even if bind is never called, and onDetachedFromWindow cancels it together with any running
 * fade. start, stop, pause and resume forward to the skip view's countdown.
 */
package dev.calnotia.chelaile.app.module.func;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.widget.AdSkipView1;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.support.log.Logger;

/**
 * Same structure as SplashAdTip1, with these differences: layout cll_inflate_splash_ad_tips_2, a
 * different Lottie file, the loading animation started in the constructor rather than in bind,
 * and an 800 ms color fade that starts immediately in bind.
 */
public class SplashAdTip2 extends FrameLayout {
    private LottieAnimationView loadingAnimation;
    private AdSkipView1 skipView;
    /**
     * Null until setOnSkipCallBack is called; events from the skip view that arrive earlier are
     * dropped by the null checks below.
     */
    private SkipCallback skipCallback;

    private ViewGroup adContainer;

    private ValueAnimator colorAnimator;

    public interface SkipCallback {
        void onTimeReached();

        void onSkipped();
    }

    public SplashAdTip2(Context context) {
        this(context, null);
    }

    public SplashAdTip2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SplashAdTip2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cll_inflate_splash_ad_tips_2, this);

        adContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_ad_tip);

        skipView = (AdSkipView1) ViewUtils.findView(this, R.id.cll_skip);
        skipView.setOnSkipCallback(new AdSkipView1.OnSkipCallback() {
            @Override
            public void onTimeReached() {
                Logger.debug("fanss111", "SplashAdTip1 time reached");
                if (skipCallback != null) {
                    skipCallback.onTimeReached();
                }
            }

            @Override
            public void onSkipped() {
                Logger.debug("fanss111", "SplashAdTip1 onSkipped");
                if (skipCallback != null) {
                    skipCallback.onSkipped();
                }
            }
        });
        loadingAnimation = (LottieAnimationView) ViewUtils.findView(this, R.id.loading_animation);
        loadingAnimation.setAnimation("splashTipLoading0.json");

        // Starts before the view is attached; onDetachedFromWindow is the only place that stops
        // it.
        loadingAnimation.playAnimation();

        // ArgbEvaluator makes the interpolation work per channel, so every frame in between is a
        // real blend of the two colors rather than an arbitrary int between them.
        colorAnimator = ValueAnimator.ofInt(0x99333333, 0xFF006EFA);
        colorAnimator.addUpdateListener(animation -> applyAnimatedColor(animation));
        colorAnimator.setDuration(800);
        colorAnimator.setEvaluator(new ArgbEvaluator());
    }

    /**
     * A new drawable is built for every frame, with all four corners rounded to 30 dp as x/y
     * radius pairs.
     */
    private void applyAnimatedColor(ValueAnimator animation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor((Integer) animation.getAnimatedValue());
        gradientDrawable.setCornerRadii(new float[]{DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px(getContext(), 30), DimenUtils.dp2px
                (getContext(), 30), DimenUtils.dp2px(getContext(), 30)});
        adContainer.setBackground(gradientDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }

        // No pending-start cleanup is needed here, because bind starts the fade directly instead
        // of posting it.
        if (colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
    }

    public void bind(AdConfig adConfig) {
        // The fade begins in the same call that hands the AdConfig to the skip view.
        skipView.bindAd(adConfig);

        // 这个样式的刚进来就会开始变色
        colorAnimator.start();
    }

    public void setOnSkipCallBack(SkipCallback skipCallback) {
        this.skipCallback = skipCallback;
    }

    public void start() {
        skipView.startCountdown();
    }

    public void stop() {

        skipView.stopCountdown();
    }

    public void pause() {
        skipView.pause();
    }

    public void resume() {
        skipView.resume();
    }
}
