package dev.calnotia.chelaile.library.base;

/**
 * How the app asks for permissions: whether the first and the second prompt may show, and
 * where to send the user when both are used up.
 */
public interface PermissionPolicy {
    boolean isPrimaryDialogEnabled();

    boolean isPrimaryDialogPending();

    void openAppSettings();

    void markPrimaryDialogShown();

    boolean isSecondaryDialogEnabled();

    boolean isSecondaryDialogPending();

    void markSecondaryDialogShown();
}
