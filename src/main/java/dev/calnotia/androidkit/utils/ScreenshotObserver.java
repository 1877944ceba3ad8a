/*
 * Detects screenshots by watching the media store's external images while registered between start
 * and stop. Each change notification runs on the main thread and queries the newest image by date
 * added. That image is reported only if its path contains "screenshot" and differs from the last
 * path reported. The per-observer count of reported shots goes to each listener and is reset by
 * neither stop nor start.
 */
package dev.calnotia.androidkit.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Watches the media store while started and tells listeners of each new screenshot. */
public final class ScreenshotObserver {

    /** Told the screenshot's path and how many were taken while observing. */
    public interface ScreenshotListener {
        void onShot(String path, int count);
    }

    private final Activity activity;
    private final List<ScreenshotListener> listeners = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = latestImagePath();
            // Comparing with lastPath keeps repeated notifications for the same newest image from
            // being counted twice; the path match ignores case.
            if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && !path.equals(lastPath)) {
                lastPath = path;
                count++;
                // Iterates over a copy so that a listener can add listeners during its callback
                // without a ConcurrentModificationException.
                for (ScreenshotListener l : new ArrayList<>(listeners)) {
                    l.onShot(path, count);
                }
            }
        }
    };
    private String lastPath;
    private int count;

    private ScreenshotObserver(Activity activity) {
        this.activity = activity;
    }

    public static ScreenshotObserver observe(Activity activity) {
        return new ScreenshotObserver(activity);
    }

    public void addListener(ScreenshotListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Passing true also delivers changes on URIs below the images collection.
        activity.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        // Pair each start with stop; stop does not clear lastPath or count.
        activity.getContentResolver().unregisterContentObserver(observer);
    }

    @SuppressWarnings("deprecation")
    private String latestImagePath() {
        // Reads the DATA column as a file path, returning null when the cursor is null or empty or
        // when the query needs a permission the app lacks.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
