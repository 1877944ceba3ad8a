/*
 * Image view for the map's locate button, whose visibility the map screen sets through
 * setLocationVisibility.
 */
package dev.calnotia.chelaile.app.module.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The map's "my location" button.
 */
public class LocationView extends ImageView {

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and passes it straight to setVisibility.
     */
    public void setLocationVisibility(int visibility) {
        setVisibility(visibility);
    }
}
