package dev.calnotia.chelaile.app.module.home.dialog;

import android.app.AlertDialog;
import android.content.Context;

import dev.calnotia.chelaile.core.R;

/** A tip of the home tab with one button that closes it. */
public class RouteTipDialog extends AlertDialog {
    public RouteTipDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.cll_home_route_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.cll_dialog_known), (dialog, which) -> dismiss());
    }
}
