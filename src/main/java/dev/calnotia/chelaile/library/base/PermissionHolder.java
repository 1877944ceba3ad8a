package dev.calnotia.chelaile.library.base;

/**
 * Eagerly created singleton that shares one PermissionHandler. It stays null until setPermission
 * is called.
 */
public class PermissionHolder {

    private PermissionHandler permission;
    private static final PermissionHolder INSTANCE = new PermissionHolder();

    public static PermissionHolder getInstance() {
        return INSTANCE;
    }

    private PermissionHolder() {
    }

    public void setPermission(PermissionHandler permission) {
        this.permission = permission;
    }

    public PermissionHandler getPermission() {
        return permission;
    }
}
