package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A tip on the line detail screen; a tap closes it. */
public class LineTipDialog extends Dialog {
    private final TextView contentView;

    public LineTipDialog(Context context) {
        super(context);
        contentView = new TextView(context);
        contentView.setOnClickListener(v -> dismiss());
        setContentView(contentView);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
