package dev.calnotia.chelaile.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog base: a plain Dialog in the given theme.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
