/*
 * Builds intents for RemindActivity, each tagged with a page name plus that page's extras, and
 * starts them. Display-only pages go through ActivityLauncher from any Context. The spacing and
 * repetition pages need an Activity because they start for a result, and the caller's
 * onActivityResult must match REQUEST_SPACING or REQUEST_REPETITION.
 */
package dev.calnotia.chelaile.app.module.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.reminder.api.Reminder;

/** Opens the reminder pages; the page is named by EXTRA_PAGE. */
public final class ReminderNavigator {
    public static final String EXTRA_PAGE = "chelaile.remind.page";
    public static final String EXTRA_REMINDER = "chelaile.remind.reminder";
    public static final String EXTRA_MODE = "chelaile.remind.mode";
    public static final String EXTRA_MAX = "chelaile.remind.max";
    public static final String EXTRA_SPACING = "chelaile.remind.spacing";
    public static final String EXTRA_WORKDAYS = "chelaile.remind.workdays";
    /** Request codes of the pages that answer with a result. */
    public static final int REQUEST_SPACING = 501, REQUEST_REPETITION = 502;

    private ReminderNavigator() {
    }

    /**
     * Every route starts from this, so all reminder pages open the same activity class and differ
     * only in page name and extras.
     */
    private static Intent page(Context context, String page) {
        return new Intent(context, RemindActivity.class).putExtra(EXTRA_PAGE, page);
    }

    public static void routeToRemind(Context context) {
        ActivityLauncher.startActivity(context, page(context, "list"));
    }

    public static void routeToLineSearch(Context context) {
        ActivityLauncher.startActivity(context, page(context, "lineSearch"));
    }

    public static void routeToSelectStation(Context context, LineEntity line) {
        Intent intent = page(context, "selectStation");
        // The line goes under LineIntentHelper's key, not one of the extras here, so the station
        // page must read it back through that helper.
        LineIntentHelper.putLine(intent, line);
        ActivityLauncher.startActivity(context, intent);
    }

    public static void routeToEdit(Context context, Reminder reminder, int mode) {
        ActivityLauncher.startActivity(context, page(context, "edit").putExtra(EXTRA_REMINDER, reminder).putExtra(EXTRA_MODE, mode));
    }

    public static void routeToStationSpacing(Activity activity, int max, int spacing) {
        // Both numbers go as int extras, and the result comes back to the activity's
        // onActivityResult under REQUEST_SPACING.
        activity.startActivityForResult(page(activity, "spacing").putExtra(EXTRA_MAX, max).putExtra(EXTRA_SPACING, spacing), REQUEST_SPACING);
    }

    public static void routeToRepetition(Activity activity, int[] workdays) {
        // Sent as an int[] extra, and the result comes back under REQUEST_REPETITION.
        activity.startActivityForResult(page(activity, "repetition").putExtra(EXTRA_WORKDAYS, workdays), REQUEST_REPETITION);
    }

    public static void routeToSetting(Context context) {
        ActivityLauncher.startActivity(context, page(context, "setting"));
    }
}
