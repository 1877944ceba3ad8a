package dev.calnotia.chelaile.app.module.Ride.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The floating strip that shows the ride in progress on a screen; RideService.FloatBinder fills it.
 */
public class RideFloatView extends TextView {

    private String feedIn;

    public RideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen the strip is shown on. */
    public void setFeedIn(String feedIn) {
        this.feedIn = feedIn;
    }

    public String getFeedIn() {
        return feedIn;
    }
}
