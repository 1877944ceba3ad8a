/*
 * Setters collect the message, button texts, colours and listener, and show then builds and
 * displays an AlertDialog from them. Each show builds a new dialog, so setter calls made
 * afterwards only affect the next show.
 */
package dev.calnotia.chelaile.app.core.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/** A question with a positive and a negative answer, each in its own colour. */
public class ConfirmDialog {
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private String message;
    private String positiveText;
    private String negativeText;
    private int positiveColor;
    private int negativeColor;
    private ConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setPositiveColor(int color) {
        positiveColor = color;
    }

    public void setNegativeColor(int color) {
        negativeColor = color;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // One handler serves both buttons: BUTTON_POSITIVE calls onConfirm and any other button
        // calls onCancel; closing by back or by an outside touch calls neither.
        DialogInterface.OnClickListener click = (dialog, which) -> {
            if (listener == null) {
                return;
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positiveText, click).setNegativeButton(negativeText, click).show();
        // The buttons are read after show, since AlertDialog only creates them then; before show,
        // getButton gives null.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // A colour of 0 keeps the theme colour, so fully transparent black cannot be chosen.
        if (positiveColor != 0 && positive != null) {
            positive.setTextColor(positiveColor);
        }
        if (negativeColor != 0 && negative != null) {
            negative.setTextColor(negativeColor);
        }
    }
}
