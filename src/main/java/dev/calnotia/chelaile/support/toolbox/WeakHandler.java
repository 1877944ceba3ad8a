package dev.calnotia.chelaile.support.toolbox;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main thread. Owners remove their callbacks when they go away, so nothing posted
 * keeps them alive.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
