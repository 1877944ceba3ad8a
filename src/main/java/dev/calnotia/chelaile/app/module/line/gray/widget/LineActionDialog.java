package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/** Shows the action page of a line at its url; a tap on it is handed to the listener. */
public class LineActionDialog extends Dialog {
    public LineActionDialog(Context context, String actionUrl, ClickListener listener) {
        super(context);
        TextView content = new TextView(context);
        content.setText(actionUrl);
        content.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        setContentView(content);
    }

    public void setYOffset(int yOffset) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = yOffset;
        getWindow().setAttributes(params);
    }

    public interface ClickListener {
        void onClick(View clickableView);
    }
}
