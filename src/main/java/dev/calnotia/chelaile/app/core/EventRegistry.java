package dev.calnotia.chelaile.app.core;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/** Immersive status bar of one activity: its colour and whether its text is dark. */
public class EventRegistry {
    private Activity activity;
    private int startColor;
    private int endColor;
    private boolean darkText;

    public EventRegistry(Activity activity) {
        this.activity = activity;
    }

    public EventRegistry setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        return this;
    }

    public EventRegistry setDarkText(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    /** A status bar shows one colour: the gradient's end colour, next to the page. */
    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(endColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void release() {
        activity = null;
    }
}
