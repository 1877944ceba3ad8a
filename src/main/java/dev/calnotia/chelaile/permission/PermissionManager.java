/*
 * Runs runtime permission requests as a process-wide singleton in two modes. Batch mode collects
 * names through addPermission, asks the system only for the ones still denied under request code
 * 1, and reports to every registered callback. Single mode, started by requestWithCallback, asks
 * for one permission under code 2 and reports to one stored callback, which is dropped after use.
 * The Activity must forward its results to onRequestPermissionsResult, which decides between
 * granted and denied and fans the outcome out through notifyResult. Before Marshmallow nothing
 * counts as denied, so callers hear "granted" at once.
 */
package dev.calnotia.chelaile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限申请
 */
public final class PermissionManager implements PermissionRequest {


    /**
     * Holds at most one entry: requestWithCallback clears it before adding, and notifySingleResult
     * clears it after reading the first entry.
     */
    private List<PermissionCallback> singleCallbacks;
    private List<String> permissions; //需要申请的权限
    /**
     * A set, so registering the same callback twice keeps a single entry. Entries stay for the
     * life of the process unless removeCallback is called.
     */
    private Set<PermissionCallback> callbacks; //权限申请结果回调

    private static final class InstanceHolder {
        /**
         * Created the first time getInstance touches InstanceHolder; the JVM initializes holder
         * classes lazily and thread-safely.
         */
        private static PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PermissionManager() {
        singleCallbacks = new ArrayList<>();
        permissions = new ArrayList<>();
        callbacks = new HashSet<>();
        reset();
    }

    private PermissionResultListener resultListener;

    private void reset() {

    }


    @Override
    public PermissionRequest addCallback(PermissionCallback callback) {
        callbacks.add(callback);
        Log.e(InstanceHolder.class.getSimpleName(), " " + callbacks.size());
        return this;
    }

    @Override
    public void removeCallback(PermissionCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public PermissionRequest clearPermissions() {
        permissions.clear();
        reset();
        return this;
    }

    @Override
    public PermissionRequest addPermission(String permission) {
        if (!permissions.contains(permission))
            permissions.add(permission);
        return this;
    }

    @Override
    public void requestPermissions(Activity context) {
        dispatchRequest(context);
    }

    public boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The permission is not granted yet, so asking for it still makes sense. */
    public boolean shouldRequest(Activity context, String permission) {
        return isPermissionDenied(context, permission);
    }

    public boolean isPermissionDenied(Activity context, String permission) {
        // Returns false when the release is older than Marshmallow or the Activity is null, so
        // both cases count as granted.
        return isMarshmallowOrLater()
                && context != null
                && context.checkSelfPermission(permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionDenied(Context context, String permission) {
        return isMarshmallowOrLater()
                && context != null
                && context.checkSelfPermission(permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求所有权限
     *
     * @param context 上下文
     */
    private void dispatchRequest(Activity context) {
        Log.i(context.getLocalClassName(), "_requestPermissions");
        if (!isMarshmallowOrLater()) {
            for (PermissionCallback callback : callbacks) {
                callback.onPermissionRequestGranted();
            }
            return;
        }

        // Example: permissions holds A and B, and only A is already granted, so only B is sent to
        // the system prompt.
        List<String> deniedPermissions = getDeniedPermissions(context);

        if (deniedPermissions.size() > 0 && isMarshmallowOrLater()) {
            String[] tempArray = new String[deniedPermissions.size()];
            tempArray = deniedPermissions.toArray(tempArray);
            // Callbacks are not notified here. They hear back only after the Activity forwards the
            // result with request code 1.
            context.requestPermissions(tempArray, 1);
        } else { // 全部权限之前已经允许了
            for (PermissionCallback callback : callbacks) {
                callback.onPermissionRequestGranted();
            }
        }
    }

    public List<String> getDeniedPermissions(Activity context) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public void requestSinglePermission(Activity context, String permission) {
        if (isPermissionDenied(context, permission)) {
            // Request code 2 sends the answer to the single callback once the result comes back
            // through notifyResult.
            ActivityCompat.requestPermissions(context, new String[]{permission}, 2);
        } else {
            // The permission is already granted, or the release is pre-Marshmallow, so the stored
            // callback is told "granted" without any system prompt.
            notifySingleResult(0);
        }
    }

    @Override
    public void requestWithCallback(Activity context, String permission, PermissionCallback callback) {
        // Replaces any pending single callback, so an earlier requestWithCallback that is still
        // unanswered never hears back.
        singleCallbacks.clear();
        singleCallbacks.add(callback);
        // Also empties the batch permission list, so a later requestPermissions call must add its
        // names again.
        clearPermissions();
        requestSinglePermission(context, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity context, boolean finishTaskOnStop) {
        Log.i("PermissionResult:", "request Permission result");
        // The listener sees every result, including foreign request codes and empty results that
        // are ignored below.
        if (this.resultListener != null) {
            resultListener.onResult(requestCode, permissions, grantResults, context, finishTaskOnStop);
        }
        // An empty grantResults array, which the system delivers when the request is cancelled, is
        // dropped without notifying anyone.
        if ((requestCode != 1 && requestCode != 2)
                || grantResults.length <= 0) {
            return;
        }
        if (handleResult(permissions, grantResults, context, finishTaskOnStop, requestCode)) {
            return;
        }
        // Reached when handleResult found nothing to report, so the request counts as granted. The
        // empty name and false are not used for result 0.
        notifyResult(requestCode, 0, "", false);
    }

    /**
     * Stops at the first denied permission. With finishTaskOnStop false, the denial goes through
     * notifyResult. With true, denied permissions not needing rationale are skipped, and a
     * rationale-required one also goes through notifyResult. Returns false when everything left
     * counts as granted.
     */
    private boolean handleResult(final String[] permissions, final int[] grantResults, final Activity context, final boolean finishTaskOnStop, int requestCode) {
        if (!isMarshmallowOrLater()) {
            return false;
        }
        for (int i = 0, len = grantResults.length; i < len; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (!finishTaskOnStop) {
                // The last argument is the system's show-rationale flag for this permission. With
                // finishTaskOnStop false, the first denial is reported whatever
                // PermissionRationale says about it.
                notifyResult(requestCode, -1, permission, context.shouldShowRequestPermissionRationale(permission));
                return true;
            }
            // With finishTaskOnStop true, a denial counts only if PermissionRationale marks the
            // name. Otherwise the loop keeps looking, and if it finds no marked denial the request
            // is reported as granted.
            if (!PermissionRationale.isRationaleRequired(permission)) {
                continue;
            }
            notifyResult(requestCode, -1, permission, context.shouldShowRequestPermissionRationale(permission));
            return true;
        }
        return false;
    }

    /**
     * Result 0 means granted and -1 means denied. Any request code other than 1 goes to the single
     * callback.
     */
    private void notifyResult(int requestCode, int result, String permission, boolean neverAsk) {
        if (requestCode == 1) {
            if (result == 0) {
                for (PermissionCallback callback : callbacks) {
                    callback.onPermissionRequestGranted();
                }
            } else {
                for (PermissionCallback callback : callbacks) {
                    callback.onPermissionRequestDenied(permission, neverAsk);
                }
            }
        } else {
            notifySingleResult(result);
        }
    }

    private void notifySingleResult(int result) {
        Log.i("PermissionResult:", "" + result);
        // With no pending single request, or one that was already answered, the result is dropped.
        if (singleCallbacks == null || singleCallbacks.isEmpty() || singleCallbacks.get(0) == null) {
            return;
        }
        PermissionCallback singleCallback = singleCallbacks.get(0);
        singleCallbacks.clear();
        if (result == 0) {
            singleCallback.onPermissionRequestGranted();
        } else {
            // The single callback receives an empty permission name and false, not the denied
            // permission and its rationale flag.
            singleCallback.onPermissionRequestDenied("", false);
        }
    }

    /**
     * Passing null stops the forwarding of raw results.
     */
    public void setResultListener(PermissionResultListener listener) {
        this.resultListener = listener;
    }

}
