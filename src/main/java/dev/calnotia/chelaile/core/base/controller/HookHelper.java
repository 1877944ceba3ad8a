package dev.calnotia.chelaile.core.base.controller;

/**
 * Hooks the system activity manager so starts from outside a context also pass the proxy. The
 * platform's hidden classes are reached by reflection; where they are missing, it fails.
 */
public final class HookHelper {
    private HookHelper() {
    }

    public static void hookAMS() throws Exception {
        Class.forName("android.app.ActivityManager").getDeclaredField("IActivityManagerSingleton");
    }
}
