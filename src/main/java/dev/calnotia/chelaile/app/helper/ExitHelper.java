/*
 * Finishes the activity on a second tryExit within INTERVAL ms of the first. Otherwise it records
 * the time and shows a hint toast.
 */
package dev.calnotia.chelaile.app.helper;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import dev.calnotia.chelaile.core.R;

/** Leaving the main panel takes two back presses within two seconds. */
public class ExitHelper {
    public static final long INTERVAL = 2000;
    private final Activity activity;
    private long lastPress;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void tryExit() {
        long now = SystemClock.elapsedRealtime();
        // lastPress 0 means no earlier press. Presses at 10000 and 11500 exit; presses at 10000
        // and 12000, exactly 2000 apart, start over.
        if (lastPress != 0 && now - lastPress < INTERVAL) {
            activity.finish();
        } else {
            lastPress = now;
            Toast.makeText(activity, R.string.cll_exit_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
