package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;

import java.util.List;

/**
 * Base of the layouts that show one ad: builds its views (initView) when created and tells the
 * host the shown ad, its tap areas (close, privacy, permission) and its close state.
 */
public abstract class BaseAdViewGroup extends FrameLayout {

    public BaseAdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract AdWrapper getProxySdkAd();

    public abstract List<Object> getFakeRates();

    public abstract AdClickListener3 getOnAdViewClickListener();

    public abstract Rect getCloseViewRect();

    public abstract Rect getPrivacyViewRect();

    public abstract Rect getPermissionViewRect();

    public abstract Point getCloseSize();

    public boolean isSkippable() {
        return false;
    }

    public void showClosePop() {
    }

    public boolean isClosePopShown() {
        return false;
    }

    public boolean isFloatingStyle() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void reset() {
    }

    /** Fades the ad out, then hides it. */
    public void dismissWithAnimation() {
        animate().alpha(0f).setDuration(300).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        }).start();
    }

    void release() {
        removeAllViews();
    }
}
