package dev.calnotia.chelaile.library.base;

/**
 * Eagerly created singleton that shares one PermissionPolicy. It stays null until setPermission
 * is called.
 */
public class PermissionHolder {

    private PermissionPolicy permission;
    private static final PermissionHolder INSTANCE = new PermissionHolder();

    public static PermissionHolder getInstance() {
        return INSTANCE;
    }

    private PermissionHolder() {
    }

    public void setPermission(PermissionPolicy permission) {
        this.permission = permission;
    }

    public PermissionPolicy getPermission() {
        return permission;
    }
}
