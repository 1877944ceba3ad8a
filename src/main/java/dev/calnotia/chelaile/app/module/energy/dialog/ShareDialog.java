/*
 * A dialog fragment that lists share targets from a string array, titled with the account's coins.
 * Tapping a row checks whether that platform's app is installed and reports either a reward choice
 * or an install prompt through the Callback, which must be set before a row is tapped.
 */
package dev.calnotia.chelaile.app.module.energy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.login.LoginUtils;
import dev.calnotia.chelaile.sdk.user.api.AccountData;

/**
 * Share for a reward: tells the account's coins ("account_data") and offers WeChat, QQ, Weibo and
 * Facebook. A platform that is not installed is reported; an installed one is chosen as the reward's
 * share target (onRewardSelected with its index).
 */
public class ShareDialog extends DialogFragment {

    public interface Callback {
        void onShareSuccess();

        void onRewardSelected(int rewardType);

        void onInstallWeChat();

        void onInstallQQ();

        void onInstallWeiBo();

        void onInstallFaceBook();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must carry an AccountData under "account_data"; the title is built from
        // its coins.
        AccountData data = getArguments().getParcelable("account_data");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.cll_energy_share_title, data.getAllEnergy()))
                .setItems(R.array.cll_energy_share_targets, (dialog, which) -> share(which))
                .create();
    }

    private void share(int which) {
        boolean installed;
        if (which == 0) {
            installed = LoginUtils.isWeixinInstalled(getActivity());
        } else if (which == 1) {
            installed = LoginUtils.isQqInstalled(getActivity());
        } else if (which == 2) {
            installed = LoginUtils.isWeiboInstalled(getActivity());
        } else {
            // Index 3 and above has no install check, so it always goes to onInstallFaceBook.
            installed = false;
        }
        if (installed) {
            // The row index is passed on as the reward type.
            callback.onRewardSelected(which);
        } else if (which == 0) {
            callback.onInstallWeChat();
        } else if (which == 1) {
            callback.onInstallQQ();
        } else if (which == 2) {
            callback.onInstallWeiBo();
        } else {
            callback.onInstallFaceBook();
        }
    }
}
