/*
 * Image view that only stores a bus click listener and a brand logo listener. It registers no
 * click handler itself, so subclasses read the protected fields and decide when to call them.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;

/**
 * The bus icon region of a station slot. A tap goes to the bus click listener.
 */
public class RecycleRegionIconView extends AppCompatImageView {
    /**
     * Protected so subclasses can call it; null until the setter runs.
     */
    protected BusClickListener busClickListener;
    protected BrandLogoListener brandLogoListener;

    public RecycleRegionIconView(Context context) {
        this(context, null);
    }

    public RecycleRegionIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBusClickListener(BusClickListener listener) {
        this.busClickListener = listener;
    }

    public void setOnBrandLogoShowListener(BrandLogoListener listener) {
        this.brandLogoListener = listener;
    }
}
