package dev.calnotia.chelaile.app.ad;

import android.content.Context;
import android.content.DialogInterface;

import dev.calnotia.androidkit.utils.NetworkUtils;
import dev.calnotia.chelaile.app.dialog.CllAlertDialog;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;

public class NetworkGuard {

    private Context context;

    public NetworkGuard(Context context) {
        this.context = context;
    }

    /**
     * 检测网络状态，如果非wifi网络，网络弹出提示弹框
     */
    public void checkNetworkThen(NetworkCallback callback) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (NetworkUtils.isWifiConnected(context)) {
                if (callback != null) {
                    callback.onConfirm();
                }
            } else {
                showNetworkDialog(callback);
            }
        } else {
            Toaster.show(context, R.string.cll_norma_network_unavailable);
        }
    }

    // 弹出对话框
    private void showNetworkDialog(final NetworkCallback callback) {
        new CllAlertDialog.DialogBuilder(context)
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before onConfirm runs.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }).create().show();
    }

    /**
     * Either callback may never be called, for example when there is no network.
     */
    public interface NetworkCallback {
        void onConfirm();

        void onCancel();
    }
}
