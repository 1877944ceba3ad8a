/*
 * Shows a single button that closes the dialog and then calls onEnergyReset on the callback given
 * to setCallback; create and setCallback chain the same way as in the avatar dialog.
 */
package dev.calnotia.chelaile.app.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import dev.calnotia.chelaile.core.R;

/** Page background choice: back to the default background. */
public class BackgroundPickerDialog extends Dialog {

    public interface Callback {
        void onEnergyReset();
    }

    private Callback callback;

    private BackgroundPickerDialog(Context context) {
        super(context);
        Button reset = new Button(context);
        reset.setText(R.string.cll_background_reset);
        reset.setOnClickListener(v -> {
            dismiss();
            callback.onEnergyReset();
        });
        setContentView(reset);
    }

    public static BackgroundPickerDialog create(Context context) {
        return new BackgroundPickerDialog(context);
    }

    /**
     * The callback is read only on a tap, so it must be set before the button is pressed; returns
     * this for chaining.
     */
    public BackgroundPickerDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
