/*
 * Builds a plain dialog in code with two tappable labels in one row, one for WeChat and one for
 * other apps, and forwards each tap to a Callback set from outside. Taps do not close the dialog,
 * so the callback decides whether it stays open.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Share the line: to WeChat, or with another app.
 */
public class LineShareDialog extends Dialog {

    public interface Callback {
        void onWeChatClick();

        void onOtherClick();
    }

    /**
     * Null until setCallback runs; both tap handlers check it, so taps before then do nothing.
     */
    private Callback callback;

    public LineShareDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // setPadding takes pixels, so these values and the labels' padding are raw pixels, not dp.
        layout.setPadding(32, 32, 32, 32);
        TextView weChat = new TextView(context);
        weChat.setText("微信");
        weChat.setPadding(32, 16, 32, 16);
        weChat.setOnClickListener(v -> {
            if (callback != null) {
                callback.onWeChatClick();
            }
        });
        TextView other = new TextView(context);
        other.setText("更多");
        other.setPadding(32, 16, 32, 16);
        other.setOnClickListener(v -> {
            if (callback != null) {
                callback.onOtherClick();
            }
        });
        // Children are added in order, so the WeChat option comes first in the row.
        layout.addView(weChat);
        layout.addView(other);
        setContentView(layout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
