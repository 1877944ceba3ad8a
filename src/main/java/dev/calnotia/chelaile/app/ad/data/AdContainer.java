package dev.calnotia.chelaile.app.ad.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of an ad slot in a page layout; an ad's visibility is measured on it.
 */
public class AdContainer extends FrameLayout {
    /** The pid of the ad slot it holds. */
    private String type;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
