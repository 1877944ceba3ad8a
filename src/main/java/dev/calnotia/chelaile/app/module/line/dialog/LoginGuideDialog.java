/*
 * Shows a message above three tappable texts with fixed labels, stacked vertically with padding.
 * bind sets the message and sends each text's click to the matching Callback method, so taps
 * before bind do nothing. The dialog never dismisses itself; closing it is left to the callback.
 */
package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to log in before an action that needs an account: log in, use the default avatar
 * (a temporary account) or close.
 */
public class LoginGuideDialog extends Dialog {

    public interface Callback {
        void onClose();

        void onLogin();

        void onUseDefaultAvatar();
    }

    private final TextView contentView;
    private final TextView loginView;
    private final TextView defaultAvatarView;
    private final TextView closeView;

    public LoginGuideDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        contentView = new TextView(context);
        loginView = new TextView(context);
        loginView.setText("立即登录");
        defaultAvatarView = new TextView(context);
        defaultAvatarView.setText("使用默认头像");
        closeView = new TextView(context);
        closeView.setText("关闭");
        for (TextView view : new TextView[]{contentView, loginView, defaultAvatarView, closeView}) {
            view.setPadding(0, 16, 0, 16);
            layout.addView(view);
        }
        setContentView(layout);
    }

    /**
     * A second bind replaces all three click listeners. The callback is called without a null
     * check, so it must not be null.
     */
    public void bind(String content, Callback callback) {
        contentView.setText(content);
        loginView.setOnClickListener(v -> callback.onLogin());
        defaultAvatarView.setOnClickListener(v -> callback.onUseDefaultAvatar());
        closeView.setOnClickListener(v -> callback.onClose());
    }
}
