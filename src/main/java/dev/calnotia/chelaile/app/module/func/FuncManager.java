/*
 * Keeps one lazily created FuncManager per process behind a synchronized getInstance, holding the
 * application context, and records when start first ran.
 */
package dev.calnotia.chelaile.app.module.func;

import android.content.Context;

/** The app's functions for this process: started once the Application is created. */
public final class FuncManager {
    private static FuncManager instance;
    private final Context context;
    private long startTime;

    private FuncManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FuncManager getInstance(Context context) {
        if (instance == null) {
            instance = new FuncManager(context);
        }
        return instance;
    }

    public void start() {
        // Zero means not yet started; later calls keep the first start time.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }
}
