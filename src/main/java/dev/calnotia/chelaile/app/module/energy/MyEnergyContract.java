/*
 * Pairs the my-energy page with its presenter. The presenter loads the signed-in account, sends
 * sign, claim, share and redeem requests, and answers through the view callbacks.
 * MyEnergyPresenter calls onEnergyStatsLoaded and then onEnergyResult for each successful server
 * answer, adding onEnergySet after a redeem.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.content.Intent;

import dev.calnotia.chelaile.app.module.share.NetworkListenerManager;
import dev.calnotia.chelaile.lib.login.LoginUser;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.AccountData;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

/** My energy: the signed-in account's coins, sign-in days and tasks. */
public interface MyEnergyContract {

    interface View2 extends BaseView {
        void onAccountLoaded(Account account);

        void onEnergyStatsLoaded(long allEnergy, int signCount);

        void onEnergyResult(EnergyResult result);

        void onRequestError(RequestError error);

        void onShareRequested(NetworkListenerManager manager);

        void onLoginRequired(LoginUser user, int messageRes);

        void showMessage(String message);

        /**
         * Told the redeemed coins only after the redeem's answer succeeds.
         */
        void onEnergySet(int energyNum);

        void onAccountDataLoaded(AccountData data);

        void onAccountError(String message);

        void onTaskEvent(String message, int energyNum);
    }

    interface Presenter extends BasePresenter2<View2> {
        void handleIntent(Intent intent);

        void loadAccount();

        void loadTasks();

        void bindLoginUser(LoginUser user);

        /**
         * Reports a finished share; the presenter asks the server for the share task of the kind
         * last set by claimReward or reset to 0 by finishTask or rewardTask.
         */
        void onShareSuccess(int value);

        void startTask();

        void completeTask();

        void refreshDailyTasks();

        void claimTask();

        void finishTask();

        void rewardTask();

        void signIn();

        void signOut();

        void claimReward(int rewardType);

        void redeemEnergy(long energy);
    }
}
