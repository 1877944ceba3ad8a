package dev.calnotia.chelaile.app.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.window.permission.WindowPermissionChecker;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

/** Screenshot feedback: the broadcast that offers it on the page in front, and its permission guide. */
public final class FeedbackIntents {
    public static final String ACTION_SCREEN_FEEDBACK = "chelaile.screen.feedback";
    public static final String EXTRA_FEEDBACK_TEXT = "chelaile.feedback.text";
    /** The overlay permission guide is shown at most once a day. */
    public static final long GUIDE_INTERVAL = 24 * 60 * 60 * 1000L;

    private FeedbackIntents() {
    }

    /** The screenshot's file path. */
    public static String getFeedbackText(Intent intent) {
        return intent.getStringExtra(EXTRA_FEEDBACK_TEXT);
    }

    public static boolean isScreenshotFeedbackEnabled(Context context) {
        return AppPreferences.getInstance(context).isFeedbackScreen();
    }

    /** Asks the page in front to offer feedback on the screenshot. */
    public static void openFeedback(Context context, String screenshotPath, Activity topActivity) {
        context.sendBroadcast(new Intent(ACTION_SCREEN_FEEDBACK).putExtra(EXTRA_FEEDBACK_TEXT, screenshotPath)
                .setPackage(context.getPackageName()));
    }

    public static boolean canShowPermissionGuide(Context context) {
        return System.currentTimeMillis() - AppPreferences.getInstance(context).getScreenshotStoragePermissionTimestamp() > GUIDE_INTERVAL;
    }

    public static void showPermissionGuide(Context context, Activity topActivity) {
        if (topActivity != null) {
            new WindowPermissionChecker().request(topActivity);
        }
    }

    public static void saveGuideTime(Context context, long time) {
        AppPreferences.getInstance(context).setScreenshotStoragePermissionTimestamp(time);
    }
}
