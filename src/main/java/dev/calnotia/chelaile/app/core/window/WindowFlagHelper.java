package dev.calnotia.chelaile.app.core.window;

import android.content.Context;

/** Whether the app may show its floating windows now (set while the main panel is up). */
public final class WindowFlagHelper {
    private static WindowFlagHelper instance;
    private boolean enabled;

    public static synchronized WindowFlagHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WindowFlagHelper();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
