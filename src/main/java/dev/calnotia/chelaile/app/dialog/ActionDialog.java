package dev.calnotia.chelaile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.core.R;

/** The login guide: a notice and one action button that hands the choice to the listener. */
public class ActionDialog extends Dialog {

    /** Told of the action, from an activity or from a fragment. */
    public interface ActionDialogListener {
        void onAction(Activity activity, ActionDialog dialog);

        void onAction(Fragment fragment, ActionDialog dialog);
    }

    private final Activity activity;
    private ActionDialogListener listener;

    public ActionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Builds the content; returns this for chaining. */
    public ActionDialog init() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(R.string.cll_common_login_guide);
        Button action = new Button(activity);
        action.setText(R.string.cll_common_login_guide_action);
        action.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(activity, this);
            }
        });
        root.addView(message);
        root.addView(action);
        setContentView(root);
        return this;
    }

    public void setListener(ActionDialogListener listener) {
        this.listener = listener;
    }
}
