package dev.calnotia.chelaile.permission;

import android.app.Activity;

/**
 * The setters return the request so calls can be chained. Results arrive only when the activity
 * forwards its own onRequestPermissionsResult here.
 */
public interface PermissionRequest {
    /**
     * 权限回调
     *
     * @param callback 回调接口实例
     */
    PermissionRequest addCallback(PermissionCallback callback);

    /**
     * 移除权限回调
     *
     * @param callback 回调接口实例
     */
    void removeCallback(PermissionCallback callback);


    /**
     * 清除所有权限
     */
    PermissionRequest clearPermissions();


    /**
     * 添加权限
     *
     * @param permission 权限名称
     */
    PermissionRequest addPermission(String permission);

    /**
     * 申请权限
     *
     * @param context 上下文
     */
    void requestPermissions(Activity context);

    /**
     * 单独申请一个权限，结果只回调给传入的 callback
     */
    void requestWithCallback(Activity context, String permission, PermissionCallback callback);


    /**
     * 处理权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限名称
     * @param grantResults 结果
     * @param context      权限申请的 activity
     * @see #requestPermissions(Activity)
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity context, boolean finishTaskOnStop);
}
