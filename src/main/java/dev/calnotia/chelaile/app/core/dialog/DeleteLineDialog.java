/*
 * Shows a confirm dialog built from a layout resource. The constructor finds the message and
 * button views once, and the setters change their text or the callback later. A button tap first
 * closes the dialog and then runs the callback that was set last, if there is one.
 */
package dev.calnotia.chelaile.app.core.dialog;

import android.content.Context;
import android.widget.TextView;

import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.core.R;

/**
 * A confirm dialog: a message and one button that runs the callback and closes it.
 */
public class DeleteLineDialog extends BaseDialog {
    private final TextView contentView;
    private final TextView buttonView;
    private Runnable callback;

    public DeleteLineDialog(Context context) {
        super(context, 0);
        setContentView(R.layout.cll_dialog_delete_line);
        contentView = findViewById(R.id.cll_delete_line_content);
        buttonView = findViewById(R.id.cll_delete_line_confirm);
        buttonView.setOnClickListener(v -> {
            // The dialog is closed before the callback runs. With no callback set, a tap only
            // closes it.
            dismiss();
            if (callback != null) callback.run();
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
