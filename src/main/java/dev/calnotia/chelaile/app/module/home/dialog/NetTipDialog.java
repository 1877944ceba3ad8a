package dev.calnotia.chelaile.app.module.home.dialog;

import android.app.AlertDialog;
import android.content.Context;

import dev.calnotia.chelaile.core.R;

/** A tip of the home tab with one button that closes it. */
public class NetTipDialog extends AlertDialog {
    public NetTipDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.cll_home_net_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.cll_dialog_known), (dialog, which) -> dismiss());
    }
}
