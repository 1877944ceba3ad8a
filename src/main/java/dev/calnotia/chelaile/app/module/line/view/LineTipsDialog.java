/*
 * Holds a message and a Callback. Each show builds a fresh system alert dialog with a confirm and
 * a cancel button, and both buttons report to the callback.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A tip about the line (its content from the server) with confirm and cancel.
 */
public class LineTipsDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private Callback callback;
    private String content;

    public LineTipsDialog(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads content and callback at the time of the call, so set both first. Dismissing with back
     * or an outside tap reaches neither callback method, because only the buttons call them.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Button taps close the dialog by themselves; with a null callback the dialog
                    // just closes.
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
