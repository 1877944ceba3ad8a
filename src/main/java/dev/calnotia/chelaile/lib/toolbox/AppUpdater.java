/*
 * Shows an update dialog built from CustomAppUpdateInfo and reports the user's choice to an
 * optional callback.
 */
package dev.calnotia.chelaile.lib.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import dev.calnotia.chelaile.core.R;

/** Offers an app update; updating opens the download address, a required update cannot be ignored. */
public final class AppUpdater {
    private AppUpdater() {
    }

    public static void update(final Activity activity, final CustomAppUpdateInfo info, final UpdateCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.cll_update_title, info.versionName))
                .setMessage(info.description)
                .setCancelable(!info.force)
                .setPositiveButton(R.string.cll_update_now, (dialog, which) -> {
                    // Opens the download address through ACTION_VIEW, leaving it to whichever app
                    // handles that URI.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                    if (callback != null) {
                        callback.onUpdate();
                    }
                });
        // A required update gets no "later" button, and because setCancelable(false) is set, back
        // or an outside touch cannot close it either.
        if (!info.force) {
            builder.setNegativeButton(R.string.cll_update_later, (dialog, which) -> {
                if (callback != null) {
                    callback.onIgnore();
                }
            });
        }
        AlertDialog alert = builder.show();
        // Setting the button's own click listener after show replaces the handler that would close
        // the dialog. A required update therefore stays on screen after the user leaves for the
        // download.
        if (info.force) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                if (callback != null) {
                    callback.onUpdate();
                }
            });
        }
    }
}
