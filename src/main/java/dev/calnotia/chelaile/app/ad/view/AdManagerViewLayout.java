package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.ad.listener.AdViewCallback;
import dev.calnotia.chelaile.core.R;

/**
 * The layout an ad slot shows its ad in: a GDT template or Baidu feed ad in JustViewCommonLayout,
 * another SDK template ad as its own view, any other ad in the card style view. A tap on the card's close button closes the ad, any other tap is a click.
 */
public class AdManagerViewLayout extends FrameLayout {

    private AdStyleModel model;
    private AdViewCallback callback;

    public AdManagerViewLayout(Context context) {
        super(context);
    }

    public ViewGroup showExpressAd(AdStyleModel model, AdViewCallback callback) {
        this.model = model;
        this.callback = callback;
        AdWrapper wrapper = model.getAdWrapper();
        if (wrapper.isNativeExpressADView() || wrapper.isBaiduNativeResponse()) {
            JustViewCommonLayout layout = new JustViewCommonLayout(getContext());
            removeAllViews();
            addView(layout);
            layout.bindAd(model, new AdClickListener3() {
                @Override
                public void onAdDislike(AdWrapper ad) {
                    close();
                }
            });
            callback.onShown();
            return layout;
        }
        Object ad = model.getAdWrapper().getAdObject();
        View adView = ad instanceof TTNativeExpressAd ? ((TTNativeExpressAd) ad).getExpressAdView()
                : ad instanceof View ? (View) ad : null;
        removeAllViews();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView);
        }
        callback.onShown();
        return this;
    }

    public ViewGroup showCardAd(AdStyleModel model, AdViewCallback callback) {
        return showStyleView(model, callback);
    }

    public ViewGroup showFeedAd(AdStyleModel model, AdViewCallback callback) {
        return showStyleView(model, callback);
    }

    public ViewGroup showListAd(AdStyleModel model, AdViewCallback callback) {
        return showStyleView(model, callback);
    }

    private ViewGroup showStyleView(AdStyleModel model, AdViewCallback callback) {
        this.model = model;
        this.callback = callback;
        final CardAdStyleView styleView = new CardAdStyleView(getContext());
        removeAllViews();
        // A GroMore ad is bound in its own container, which holds the style view as the ad view.
        ViewGroup adView = styleView;
        if (model.getAdWrapper().isGMNativeAd()) {
            adView = new TTNativeAdView(getContext());
            adView.setId(R.id.cll_gm_ad_container);
            styleView.setId(R.id.cll_gm_ad_view);
            adView.addView(styleView);
        }
        addView(adView);
        styleView.setAdStyle(model);
        styleView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP
                    && styleView.getRect().contains((int) event.getRawX(), (int) event.getRawY())) {
                close();
                return true;
            }
            return false;
        });
        final ViewGroup clickView = adView;
        styleView.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onClick(clickView);
            }
        });
        callback.onShown();
        return adView;
    }

    /** The user closed the ad: it is reported and the slot hides it. */
    private void close() {
        if (callback != null) {
            callback.onClose(model.getAdWrapper());
            callback.onDismiss();
        }
    }

    /** The ad is taken away (it could not be shown): the slot hides it. */
    public void closeAd() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void release() {
        removeAllViews();
        callback = null;
    }
}
