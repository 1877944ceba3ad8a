package dev.calnotia.chelaile.app.state;

/** The outcome of the SDKs' permission check broadcasts. */
public final class PermissionCheckState {
    public static volatile boolean permissionChecked;
    public static volatile String lastErrorAction;

    private PermissionCheckState() {
    }
}
