package dev.calnotia.chelaile.app.module.energy;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.login.LoginError;
import dev.calnotia.chelaile.lib.login.LoginPlatform;
import dev.calnotia.chelaile.lib.login.LoginSdk;
import dev.calnotia.chelaile.lib.login.LoginUser;
import dev.calnotia.chelaile.lib.login.ResultCallback;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.energy.model.EnergyInfo;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.energy.request.EnergyServiceProxy;
import dev.calnotia.chelaile.sdk.energy.request.SdkCallback;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.AccountData;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

/**
 * Loads the signed-in account's energy from the server and sends the page's actions there (the
 * myEnergy call's action param: sign, claim a task by index, share (of a task kind), redeem); every
 * answer is the account's new coins and tasks.
 */
public class MyEnergyPresenter extends BasePresenter<MyEnergyContract.View2> implements MyEnergyContract.Presenter {
    private final Activity activity;
    private Account account;
    private EnergyResult result;
    /** Coins of a redeem waiting for its answer, told to the view once it went through. */
    private int redeemed;
    /** Task kind (0 daily, 1 new-user) of the share on offer: the page's reward share names its page's, others are daily. */
    private int rewardType;

    public MyEnergyPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // the page takes no extras: it always shows the signed-in account
    }

    @Override
    public void loadAccount() {
        account = UserSession.getAccount(activity);
        if (!isViewAttached()) {
            return;
        }
        if (account == null) {
            getView().onAccountError(activity.getString(R.string.cll_energy_login_first));
        } else {
            getView().onAccountLoaded(account);
        }
    }

    @Override
    public void loadTasks() {
        request(new OptionalParam());
    }

    private void request(OptionalParam options) {
        if (account == null) {
            return;
        }
        EnergyServiceProxy.getInstance().requestMyEnergy(account, options, new SdkCallback<EnergyResult>() {
            @Override
            public void onSuccess(EnergyResult energyResult) {
                result = energyResult;
                if (isViewAttached()) {
                    getView().onEnergyStatsLoaded(energyResult.getAllEnergy(), energyResult.getSignCount());
                    getView().onEnergyResult(energyResult);
                    if (redeemed > 0) {
                        getView().onEnergySet(redeemed);
                    }
                }
                redeemed = 0;
            }

            @Override
            public void onFailure(RequestError error) {
                redeemed = 0;
                if (isViewAttached()) {
                    getView().onRequestError(error);
                }
            }
        });
    }

    @Override
    public void startTask() {
        loadAccount();
    }

    @Override
    public void completeTask() {
        loadTasks();
    }

    @Override
    public void refreshDailyTasks() {
        loadTasks();
    }

    @Override
    public void signIn() {
        request(new OptionalParam().put("action", "sign"));
    }

    /** Signs the user out of this account. */
    @Override
    public void signOut() {
        UserSession.logout(activity);
        loadAccount();
    }

    /** Claims the task the page marked selected. */
    @Override
    public void claimTask() {
        int index = selectedTask();
        if (index >= 0) {
            request(new OptionalParam().put("action", "claim").put("index", index));
        }
    }

    private int selectedTask() {
        List<EnergyInfo> tasks = result == null ? null : result.getEnergies();
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            if (tasks.get(i).isSelected()) {
                tasks.get(i).setSelected(false);
                return i;
            }
        }
        return -1;
    }

    /** A task still to do is done by sharing. */
    @Override
    public void finishTask() {
        rewardType = 0;
        if (isViewAttached()) {
            getView().onShareRequested(null);
        }
    }

    /** The share dialog offers the reward: it tells the account's coins. */
    @Override
    public void rewardTask() {
        rewardType = 0;
        if (isViewAttached() && account != null && result != null) {
            getView().onAccountDataLoaded(new AccountData(account.getNickname(), result.getAllEnergy(), result.getSignCount()));
        }
    }

    @Override
    public void claimReward(int rewardType) {
        rewardTask();
        this.rewardType = rewardType;
    }

    /** A share is reported: the server completes the account's share task of the kind and adds its coins, once. */
    @Override
    public void onShareSuccess(int value) {
        request(new OptionalParam().put("action", "share").put("extra", rewardType));
    }

    @Override
    public void redeemEnergy(long energy) {
        redeemed = (int) energy;
        request(new OptionalParam().put("action", "redeem").put("energy", energy));
    }

    /** Binds the platform user (from the sign-in page) to the signed-in account, then shows that account. */
    @Override
    public void bindLoginUser(LoginUser user) {
        if (user == null) {
            return;
        }
        LoginSdk.account(activity, AccountStore.getInstance(activity).getParams()).refreshWithCallback(user, new ResultCallback<Account>() {
            @Override
            public void onStart(LoginPlatform platform) {
            }

            @Override
            public void onSuccess(LoginPlatform platform, Account bound) {
                if (isViewAttached()) {
                    getView().showMessage(activity.getString(R.string.cll_energy_bind_success));
                }
                loadAccount();
                loadTasks();
            }

            @Override
            public void onCancel(LoginPlatform platform) {
            }

            @Override
            public void onError(LoginPlatform platform, LoginError error) {
                if (isViewAttached()) {
                    getView().showMessage(error.message);
                }
            }
        });
    }
}
