/*
 * Finds views by id under a View, Activity, Dialog or Fragment, typed as the caller wants, binds
 * one click listener to many ids, and measures how much of a view is on screen.
 */
package dev.calnotia.androidkit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

/** View look-ups and click binding. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result; a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    /**
     * requireView throws IllegalStateException when the fragment has no view, for example before
     * onCreateView has returned.
     */
    public static <T extends View> T findView(Fragment fragment, int id) {
        return findView(fragment.requireView(), id);
    }

    public static void setOnClickListeners(View.OnClickListener listener, View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            // Ids with no view under root are skipped silently.
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public static void setOnClickListeners(View.OnClickListener listener, Activity activity, int... ids) {
        setOnClickListeners(listener, activity.getWindow().getDecorView(), ids);
    }

    /** Whether at least {@code percent} % of the view's area is on screen. */
    public static boolean isViewVisible(View view, int percent, String positionId) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Products are taken as long so large sizes cannot overflow int; for a 200x100 view at 50
        // percent, 200x60 visible gives 1200000 against 1000000, so true.
        long total = (long) view.getWidth() * view.getHeight();
        return total > 0 && (long) rect.width() * rect.height() * 100 >= total * percent;
    }
}
