package dev.calnotia.chelaile.app.module.share;

import android.app.Activity;
import android.app.AlertDialog;

import dev.calnotia.chelaile.core.R;

/**
 * A share sheet of the platforms (WeChat, QQ, Weibo, Facebook). The chosen platform's share SDK
 * takes the content; none of them shares here, so each comes back cancelled (listener.onCancel).
 */
public class ShareDialogBuilder {
    private final Activity activity;
    private final NetworkListenerManager manager;
    private int shareType;
    private ShareContent shareContent;
    private ShareListener callback;

    public ShareDialogBuilder(Activity activity) {
        this(activity, null);
    }

    public ShareDialogBuilder(Activity activity, NetworkListenerManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setCallback(ShareListener callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(R.array.cll_energy_share_targets, (dialog, which) -> {
                    if (manager != null) {
                        manager.onShareTarget(which);
                    }
                    callback.onCancel();
                })
                .show();
    }
}
