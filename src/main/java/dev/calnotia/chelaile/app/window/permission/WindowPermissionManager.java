package dev.calnotia.chelaile.app.window.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The floating windows the app shows outside its pages; removed when the main panel closes. */
public final class WindowPermissionManager {
    private static final WindowPermissionManager instance = new WindowPermissionManager();
    private final List<Runnable> detachActions = new ArrayList<>();

    public static WindowPermissionManager getInstance() {
        return instance;
    }

    public void detach(Context context) {
        for (Runnable action : detachActions) {
            action.run();
        }
    }

    public void clear() {
        detachActions.clear();
    }
}
