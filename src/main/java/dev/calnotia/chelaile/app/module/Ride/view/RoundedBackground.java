package dev.calnotia.chelaile.app.module.Ride.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** Solid background of the given colour with rounded corners of the given radius in px. */
public class RoundedBackground extends GradientDrawable {
    public RoundedBackground(Context context, String color, int radius) {
        setColor(Color.parseColor(color));
        setCornerRadius(radius);
    }
}
