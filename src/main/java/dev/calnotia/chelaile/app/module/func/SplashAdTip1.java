/*
 * Shows a splash-ad tip made of a countdown/skip view, a Lottie hand animation and a rounded
 * background whose color fades. The constructor inflates the layout and relays the skip view's
 * callbacks to an optional SkipCallback. bind passes the AdConfig to the skip view, plays the
 * Lottie animation and schedules the fade on a Handler created when first needed; start, stop,
 * pause and resume only forward to the skip view. onDetachedFromWindow undoes what bind started:
 * it cancels the Lottie animation, drops a pending fade start and cancels a running fade.
 */
package dev.calnotia.chelaile.app.module.func;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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
 * Splash ad tip using layout cll_inflate_splash_ad_tips_1. It forwards AdSkipView1 timing and skip
 * events to SkipCallback and fades the background of cll_ad_tip between two colors. The color fade
 * starts 1000 ms after bind.
 */
public class SplashAdTip1 extends FrameLayout {
    private AdSkipView1 skipView;
    /**
     * Null until setOnSkipCallBack is called; skip-view events that arrive before then are dropped
     * by the null checks below.
     */
    private SkipCallback skipCallback;
    private LottieAnimationView loadingAnimation;
    private ViewGroup adContainer;
    private ValueAnimator colorAnimator;
    /**
     * Created on the first bind and reused. onDetachedFromWindow clears its queue so that a
     * pending fade start cannot run after the view is detached.
     */
    private Handler handler;

    public interface SkipCallback {
        void onTimeReached();

        void onSkipped();
    }

    public SplashAdTip1(Context context) {
        this(context, null);
    }

    public SplashAdTip1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SplashAdTip1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cll_inflate_splash_ad_tips_1, this);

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
        loadingAnimation.setAnimation("splashTipHand.json");

        // Both ends are ARGB ints, from a translucent dark gray (alpha 0x99) to opaque blue. The
        // ArgbEvaluator set below interpolates each channel separately; with the default int
        // evaluator the fade would step through raw integer values and show unrelated colors
        // partway through.
        colorAnimator = ValueAnimator.ofInt(0x99333333, 0xFF006EFA);
        colorAnimator.addUpdateListener(animation -> applyAnimatedColor(animation));
        colorAnimator.setDuration(300);
        colorAnimator.setEvaluator(new ArgbEvaluator());
    }

    /**
     * Builds a new GradientDrawable on every animation frame. The eight radii are x/y pairs for
     * the four corners, all 30 dp, so the background stays rounded while only its color changes.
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

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
    }

    public void bind(AdConfig adConfig) {
        skipView.bindAd(adConfig);

        loadingAnimation.playAnimation();

        // Handler() binds to the calling thread's Looper, so bind must run on a thread that has
        // one, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        // Each call to bind posts another delayed start; removeCallbacksAndMessages on detach
        // discards any that are still waiting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟一秒后开始变色
                colorAnimator.start();
            }
        }, 1000L);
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
