package dev.calnotia.androidkit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import dev.calnotia.chelaile.support.log.Logger;

/** Starts activities from any thread and context, and reads the state of a shown activity. */
public final class ActivityLauncher {

    private static Handler mainHandler;

    private ActivityLauncher() {
    }

    /** Binds the launcher to the main thread; starts asked for elsewhere are posted there. */
    public static void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void startActivity(final Context context, final Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("ActivityLauncher", e.getMessage());
            }
        };
        if (mainHandler != null && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(start);
        } else {
            start.run();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("ActivityLauncher", e.getMessage());
        }
    }

    /** Whether the activity draws under the status bar. */
    public static boolean isImmersive(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN)) != 0
                || (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** What the activity's window shows now, or null before it is laid out. */
    public static Bitmap captureScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
