/*
 * Downloads lists of image URLs into an images directory under the cache dir on one background
 * thread and reports on the main thread whether the whole list is cached. Each file is named by
 * the hex of the URL's hash code. load and preload do the same work and differ only in the
 * callback interface they report to. One shared instance holds the directory, and its
 * single-thread executor runs requests one after another in the order they were submitted.
 */
package dev.calnotia.chelaile.lib.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads sets of images into a file cache (images/ in the cache dir), one file per URL. A set
 * succeeds only when every image is cached; results come on the main thread.
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    private final File dir;
    /**
     * With one thread, two requests for the same URL never write its file at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context.getApplicationContext());
        }
        return instance;
    }

    private ImageLoader2(Context context) {
        dir = new File(context.getCacheDir(), "images");
    }

    public void load(final List<String> urls, final ImageLoadListener listener) {
        executor.execute(() -> {
            final boolean ok = cacheAll(urls);
            mainHandler.post(() -> {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        });
    }

    public void preload(final List<String> urls, final ImageLoadCallback2 callback) {
        executor.execute(() -> {
            final boolean ok = cacheAll(urls);
            mainHandler.post(() -> {
                if (ok) {
                    callback.onLoaded();
                } else {
                    callback.onFailed();
                }
            });
        });
    }

    private boolean cacheAll(List<String> urls) {
        boolean ok = true;
        for (String url : urls) {
            // Using &= rather than && keeps downloading the rest of the list after a failure, so
            // the good addresses still get cached; an empty list yields true.
            ok &= cache(url);
        }
        return ok;
    }

    private boolean cache(String url) {
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        // Any non-empty file counts as cached, and it is never fetched again.
        if (file.length() > 0) {
            return true;
        }
        dir.mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return false;
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file.length() > 0;
        } catch (Exception e) {
            // Removes a partly written file so that a later call does not take it as cached.
            file.delete();
            return false;
        }
    }
}
