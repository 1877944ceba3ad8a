/*
 * Builds a fresh confirmation AlertDialog on each show call, choosing the message and positive
 * button text by whether an alarm is already set, and forwards the pressed button to an optional
 * Callback.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks before the arrival alarm of the chosen station is turned on (or, when it is set, off).
 */
public class AlarmDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private Callback callback;

    public AlarmDialog(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(boolean isAlarmSet) {
        new AlertDialog.Builder(context)
                .setMessage(isAlarmSet ? "关闭到站提醒？" : "车辆快到站时提醒你，是否开启到站提醒？")
                .setPositiveButton(isAlarmSet ? "关闭" : "开启", (dialog, which) -> {
                    // With no callback set, the buttons only close the dialog; closing it by back
                    // press or outside touch calls neither method.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
