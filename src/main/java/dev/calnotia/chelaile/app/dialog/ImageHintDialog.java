/*
 * Builds a hint with a picture and text in code through the nested Builder. The Builder collects
 * the image, the text, and the button labels and listeners, and it creates the views only in
 * build. A button is added only when it has a label, and a tap passes the dialog and the
 * DialogInterface button constant to its listener. The dialog never dismisses itself, so the
 * listeners must close it.
 */
package dev.calnotia.chelaile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A hint with a picture, a text and up to two buttons; the button listeners close it. */
public class ImageHintDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.build.
     */
    private ImageHintDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private CharSequence content;
        private int imageRes;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setImage(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the values set so far.
         */
        public ImageHintDialog build() {
            ImageHintDialog dialog = new ImageHintDialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(activity);
            image.setImageResource(imageRes);
            TextView text = new TextView(activity);
            text.setText(content);
            root.addView(image);
            root.addView(text);
            // Negative is added before positive, so in the vertical layout it sits above the
            // positive button.
            addButton(dialog, root, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, root, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * A null label means no button at all, and its listener is ignored. A label with a null
         * listener gives a button whose taps do nothing.
         */
        private void addButton(ImageHintDialog dialog, LinearLayout root, String label,
                               DialogInterface.OnClickListener listener, int which) {
            if (label == null) {
                return;
            }
            Button button = new Button(activity);
            button.setText(label);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the dialog and which (BUTTON_NEGATIVE or BUTTON_POSITIVE), so one
                    // listener can serve both buttons.
                    listener.onClick(dialog, which);
                }
            });
            root.addView(button);
        }
    }
}
