/*
 * Builds a dialog of three stacked buttons, each of which dismisses the dialog and then calls one
 * method of the callback given to setCallback. Callers chain create, setCallback and show; the
 * callback is read at tap time, so it only has to be set before a tap.
 */
package dev.calnotia.chelaile.app.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import dev.calnotia.chelaile.core.R;

/** Avatar choices: a photo from the album, and whether the coins badge shows on the avatar. */
public class AvatarPickerDialog extends Dialog {

    public interface Callback {
        void openPhotoPicker();

        void onEnergyShown();

        void onEnergyHidden();

        void showToast(String message);
    }

    private Callback callback;

    private AvatarPickerDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(item(context, R.string.cll_avatar_from_album, () -> callback.openPhotoPicker()));
        content.addView(item(context, R.string.cll_avatar_energy_show, () -> callback.onEnergyShown()));
        content.addView(item(context, R.string.cll_avatar_energy_hide, () -> callback.onEnergyHidden()));
        setContentView(content);
    }

    /**
     * Dismissal comes before the action, so the dialog is already closing when the callback runs.
     */
    private Button item(Context context, int text, Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        return button;
    }

    public static AvatarPickerDialog create(Context context) {
        return new AvatarPickerDialog(context);
    }

    /**
     * Returns this, so the call can follow create in one chain.
     */
    public AvatarPickerDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
