package dev.calnotia.chelaile.app.window.permission;

/**
 * Remembers the web page last started, the page on whose behalf a permission is asked.
 */
public final class PermissionUrlTracker {

    private static final PermissionUrlTracker INSTANCE = new PermissionUrlTracker();
    private String currentUrl;

    public static PermissionUrlTracker getInstance() {
        return INSTANCE;
    }

    public void onPageStarted(String url) {
        currentUrl = url;
    }

}
