package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** The frame around a shown ad; it knows which ad it holds. */
public class AdInterceptTouchEventViewGroup extends FrameLayout {

    private AdWrapper proxySdkAd;

    public AdInterceptTouchEventViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxySdkAd(AdWrapper proxySdkAd) {
        this.proxySdkAd = proxySdkAd;
    }
}
