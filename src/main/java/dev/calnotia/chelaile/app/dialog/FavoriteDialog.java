/*
 * Builds its content in code: a message and one confirm button in a vertical layout padded by
 * 20dp. The button does nothing until setOnConfirmListener gives it a listener. The dialog never
 * closes itself on a tap, so that listener must call dismiss.
 */
package dev.calnotia.chelaile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/** Asks to follow the line; the confirm button goes to the listener, which closes the dialog. */
public class FavoriteDialog extends Dialog {

    private final Button confirmButton;

    public FavoriteDialog(Activity activity) {
        super(activity);
        // 20dp converted to px; at a density of 3.0 this is 60.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(R.string.cll_common_favorite_tip);
        confirmButton = new Button(activity);
        confirmButton.setText(R.string.cll_common_favorite_action);
        root.addView(message);
        root.addView(confirmButton);
        setContentView(root);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
