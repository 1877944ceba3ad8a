/*
 * Shows the user's energy account: a total, a count of check-in days and a two-page ViewPager of
 * task lists (daily and new-user) that TaskPagerAdapter fills. onCreate binds the views, then asks
 * the presenter to read the intent and load the account and tasks. Results come back through the
 * View2 callbacks, which set the text views or bind data into the adapter. Adapter, dialog and
 * share callbacks mostly forward user actions back to the presenter. Pull-to-refresh starts
 * disabled and is switched by load results, account errors and the app bar's offset.
 * onActivityResult routes request codes 1 (login), 100 and 10 to their handlers.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.dialog.CustomDialog;
import dev.calnotia.chelaile.app.dialog.DialogActions;
import dev.calnotia.chelaile.app.module.share.NetworkListenerManager;
import dev.calnotia.chelaile.app.module.share.ShareListener;
import dev.calnotia.chelaile.app.module.share.ShareContent;
import dev.calnotia.chelaile.app.module.share.ShareDialogBuilder;
import dev.calnotia.chelaile.app.module.energy.task.EnergyAccountListener;
import dev.calnotia.chelaile.app.module.energy.task.TaskActionListener;
import dev.calnotia.chelaile.app.module.energy.task.TaskPagerAdapter;
import dev.calnotia.chelaile.app.module.energy.dialog.ShareDialog;
import dev.calnotia.chelaile.app.module.user.UserAvatarHelper;
import dev.calnotia.chelaile.app.module.user.UserLoginNavigator;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.user.login.LoginIntentHelper;
import dev.calnotia.chelaile.app.module.user.login.LoginRedirector;
import dev.calnotia.chelaile.app.module.user.view.AvatarPickerDialog;
import dev.calnotia.chelaile.app.module.user.view.BackgroundPickerDialog;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.widget.RefreshHeaderView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.lib.login.LoginUser;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;
import dev.calnotia.chelaile.sdk.energy.model.EnergyInfo;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.AccountData;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.widget.pullrefresh.SwipeRefreshLayout;

import java.util.List;

import me.iwf.photopicker.utils.d_2;

/**
 * 我的车币
 */

public class MyEnergyActivity extends BasePresenterActivity implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        EnergyAccountListener.Callback,
        TaskActionListener.Callback,
        ShareDialog.Callback,
        MyEnergyContract.View2,
        AvatarPickerDialog.Callback,
        BackgroundPickerDialog.Callback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its enabled state is changed from several places: results and errors turn it on, account
     * errors turn it off, and the app bar listener enables it only while the bar is fully expanded
     * and a user is logged in.
     */
    private SwipeRefreshLayout refreshLayout;
    private TextView allEnergyView;
    private TextView checkDaysView;
    private TextView dailyTaskView;
    private TextView newUserTaskView;
    private ViewPager viewPager;
    private TaskPagerAdapter taskAdapter;
    /**
     * Holds the last picker dialog opened by showBackgroundDialog or showAvatarDialog, so
     * onEnergySet can dismiss it; stays null until one is shown.
     */
    private Dialog dialog;
    @Override
    protected BasePresenter2 setupToolbar() {
        return after();
    }

    /**
     * Protected factory that setupToolbar calls, so a subclass can override it to supply a
     * different presenter.
     */
    protected MyEnergyContract.Presenter after() {
        return new MyEnergyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cll_act_energy_my_energy);
        setSelfTitle(getString(R.string.cll_energy_my_energy));
        // Runs before the presenter loads, so any callback the loads trigger finds the views and
        // the adapter already in place.
        initViews();
        ((MyEnergyContract.Presenter) presenter).handleIntent(getIntent());
        ((MyEnergyContract.Presenter) presenter).loadAccount();
        ((MyEnergyContract.Presenter) presenter).loadTasks();
        ((AppBarLayout) ViewUtils.findView(this, R.id.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the bar is fully expanded; any negative offset, such as -12
                // while collapsing, disables refresh. At 0, refresh follows the login state, which
                // can re-enable it after onAccountError turned it off.
                if (i >= 0) {
                    refreshLayout.setEnabled(UserSession.isLoggedIn(MyEnergyActivity.this));
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }


    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(this, R.id.cll_energy_task_refresh);

        allEnergyView = (TextView) ViewUtils.findView(this, R.id.cll_account_all_energy);
        checkDaysView = (TextView) ViewUtils.findView(this, R.id.cll_account_check_days);
        dailyTaskView = (TextView) ViewUtils.findView(this, R.id.cll_daily_task);
        newUserTaskView = (TextView) ViewUtils.findView(this, R.id.cll_new_user_task);
        viewPager = (ViewPager) ViewUtils.findView(this, R.id.cll_energy_task_viewPager);

        refreshLayout.setScrollTarget(viewPager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(refreshLayout));
        // Starts disabled; onEnergyResult or onRequestError first turns it on.
        refreshLayout.setEnabled(false);

        // Marks the daily tab as selected to match the pager's initial page 0; the tab views it
        // uses are assigned just above.
        updateIndicator(0);
        taskAdapter = new TaskPagerAdapter(this);
        viewPager.setAdapter(taskAdapter);
        viewPager.addOnPageChangeListener(this);

        taskAdapter.setAccountListener(this);
        taskAdapter.setTaskActionListener(this);
        ViewUtils.setOnClickListeners(this, this, R.id.cll_daily_task, R.id.cll_new_user_task);
    }


    @Override
    public void onAccountLoaded(Account account) {
        taskAdapter.bindAccount(account);
    }

    @Override
    public void onEnergyStatsLoaded(long allEnergy, int signCount) {
        // Numbers go through String.valueOf because setText(int) would treat them as string
        // resource ids.
        checkDaysView.setText(String.valueOf(signCount));
        allEnergyView.setText(String.valueOf(allEnergy));
    }

    @Override
    public void onEnergyResult(EnergyResult result) {
        // Ends an ongoing pull; the refresh spinner started by onRefresh stops here on success or
        // in onRequestError on failure.
        refreshLayout.setEnabled(true);
        refreshLayout.finishRefresh();
        taskAdapter.bindEnergy(result);
    }

    @Override
    public void onRequestError(RequestError error) {
        refreshLayout.setEnabled(true);
        refreshLayout.failRefresh();
        // Only the code "0108" takes the account-error path: refresh is disabled, LoginRedirector
        // runs, and a dialog offers re-login. Every other code just shows its message as a toast.
        if (error.code.equals("0108")) {
            refreshLayout.setEnabled(false);
            new LoginRedirector(getContextActivity()).redirect();
            CustomDialog arriveDialog = (CustomDialog) new CustomDialog.CustomDialogBuilder()
                    .setTitle(getResources().getString(R.string.cll_city_locate_guide_dialog_title))
                    .setMessage(error.message)
                    .setPositiveText(getResources().getString(R.string.cll_bike_login_again))
                    .setNegativeText(getResources().getString(R.string.cancel))
                    .setActionListener(new DialogActions.DialogActionListener() {
                        @Override
                        public boolean onDialogActionClick(int which, View actionView, String tag) {
                            if (actionView.getId() == R.id.v4_dialog_action_positive) {
                                // Request code 1 brings the login result back to onActivityResult,
                                // which binds the returned user only on RESULT_OK.
                                UserLoginNavigator.routeToLoginForResult(MyEnergyActivity.this, 1);
                            }
                            return true;
                        }
                    })
                    .build();
            arriveDialog.showDialog(getContextActivity().getSupportFragmentManager(), "dialog_account_error");
        } else {
            Toaster.show(this, error.message);
        }
    }

    @Override
    public void onShareRequested(NetworkListenerManager manager) {
        showShareDialog(manager);
    }


    @Override
    public void onLoginRequired(final LoginUser user, int messageRes) {
        // The dialog is shown only while isFireflyResumed() is true; otherwise the request is
        // dropped, with no retry.
        if (isFireflyResumed()) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder();
            CustomDialog dialog = (CustomDialog) builder.setIcon(0)
                    .setTitle(getString(R.string.cll_dialog_bind_title))
                    .setMessage(getString(messageRes))
                    .setPositiveText(getString(R.string.cll_dialog_bind_continue))
                    .setNegativeText(getString(R.string.cancel))
                    .setActionListener(new DialogActions.DialogActionListener() {
                        @Override
                        public boolean onDialogActionClick(int which, View actionView, String tag) {
                            if (actionView.getId() == R.id.v4_dialog_action_positive) {
                                ((MyEnergyContract.Presenter) presenter).bindLoginUser(user);
                            }
                            return true;
                        }
                    }).build();
            dialog.show(getHostFragmentManager(), "");
        }
    }

    @Override
    public void showMessage(String message) {
        Toaster.show(this, message);
    }

    @Override
    public void onEnergySet(int energyNum) {
        // Closes whichever picker dialog was last opened, if any, before the result is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A positive amount such as 5 goes to onTaskEvent with the success text; 0 or a negative
        // amount shows only a success toast.
        if (energyNum > 0) {
            onTaskEvent(getString(R.string.cll_energy_setting_success), energyNum);
        } else {
            Toaster.show(this, getString(R.string.cll_energy_setting_success));
        }
    }

    @Override
    public void showToast(String message) {
        Toaster.show(this, message);
    }

    @Override
    public void onEnergyShown() {

    }

    @Override
    public void onEnergyHidden() {

    }

    @Override
    public void onEnergyReset() {

    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskEvent(String message, int energyNum) {
    }

    /**
     * The account data reaches the dialog through its arguments under the key "account_data", so
     * it survives the fragment being recreated. The dialog opens only while the host is resumed.
     */
    @Override
    public void onAccountDataLoaded(AccountData data) {
        if (getContextActivity().isFireflyResumed()) {
            ShareDialog dialog = new ShareDialog();
            dialog.setCallback(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("account_data", data);
            dialog.setArguments(bundle);
            dialog.showDialog(getHostFragmentManager(), "share_dialog");
        }
    }

    @Override
    public void onShareSuccess() {
        Toaster.show(this, getString(R.string.cll_aboard_share_success));
    }

    @Override
    public void onInstallQQ() {
        Toaster.show(this, R.string.cll_energy_install_QQ);
    }


    @Override
    public void onInstallWeChat() {
        Toaster.show(this, R.string.cll_energy_install_WeChat);
    }

    @Override
    public void onInstallFaceBook() {
        Toaster.show(this, R.string.cll_energy_install_FaceBook);
    }

    @Override
    public void onAccountError(String message) {
        // Same flow as the "0108" branch of onRequestError, except that the negative action also
        // closes the screen.
        refreshLayout.setEnabled(false);
        new LoginRedirector(getContextActivity()).redirect();
        CustomDialog arriveDialog = (CustomDialog) new CustomDialog.CustomDialogBuilder()
                .setTitle(getResources().getString(R.string.cll_city_locate_guide_dialog_title))
                .setMessage(message)
                .setPositiveText(getResources().getString(R.string.cll_bike_login_again))
                .setNegativeText(getResources().getString(R.string.cancel))
                .setActionListener(new DialogActions.DialogActionListener() {
                    @Override
                    public boolean onDialogActionClick(int which, View actionView, String tag) {
                        if (actionView.getId() == R.id.v4_dialog_action_positive) {
                            UserLoginNavigator.routeToLoginForResult(MyEnergyActivity.this, 1);
                        } else {
                            // Any action other than the positive one calls finish().
                            finish();
                        }
                        return true;
                    }
                })
                .build();
        arriveDialog.showDialog(getContextActivity().getSupportFragmentManager(), "dialog_account_error");
    }

    @Override
    public void onInstallWeiBo() {
        Toaster.show(this, R.string.cll_energy_install_WeiBo);
    }


    /**
     * Opens the share sheet, passing the manager to the builder only when one is given. The
     * content object is created empty here.
     */
    private void showShareDialog(NetworkListenerManager manager) {
        ShareDialogBuilder builder;
        if (manager == null) {
            builder = new ShareDialogBuilder(this);
        } else {
            builder = new ShareDialogBuilder(this, manager);
        }
        builder.setShareType(6);
        ShareContent shareContent = new ShareContent();
        builder.setShareContent(shareContent);
        builder.setCallback(new ShareListener() {

            @Override
            public void onFail(Object o) {
                // Both result callbacks cast their argument to Integer, so the builder must pass
                // an Integer or a ClassCastException is thrown.
                handleFailure((Integer) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((Integer) o);
            }

            public void handleSuccess(Integer value) {
                // Passes the integer result to the presenter. onRewardSelected calls the same
                // presenter method.
                Logger.debug(this, "onShareSuccess");
                ((MyEnergyContract.Presenter) presenter).onShareSuccess(value.intValue());
            }

            public void handleFailure(Integer value) {
                Toaster.show(MyEnergyActivity.this, getString(R.string.cll_user_center_share_fail));
            }

            @Override
            public void onCancel() {

            }
        });
        builder.show();
    }

    /**
     * Position 0 selects the daily tab and 1 the new-user tab; any other position leaves both
     * unselected. The indicator drawable sits below the text, in the bottom slot.
     */
    private void updateIndicator(int position) {

        dailyTaskView.setSelected(position == 0);
        dailyTaskView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, position == 0 ?
                R.drawable.cll_energy_task_strategy_indicator_selected_bg : R.drawable.cll_energy_task_strategy_indicator_unselecte_bg
        );
        newUserTaskView.setSelected(position == 1);
        newUserTaskView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, position == 1 ?
                R.drawable.cll_energy_task_strategy_indicator_selected_bg : R.drawable.cll_energy_task_strategy_indicator_unselecte_bg
        );
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in sync both when the user swipes and when onClick calls setCurrentItem.
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTaskLinkClick(EnergyInfo info) {
        // The link goes through UrlBuilder before launch. Request code 0 has no branch in
        // onActivityResult, so that result is ignored.
        UrlBuilder urlBuilder = new UrlBuilder(info.getLinkUrl());
        new WebLauncher().url(urlBuilder.toString())
                .setRequestCode(0).start(this);
    }

    /**
     * Pull-to-refresh calls startTask and then completeTask; the spinner ends in onEnergyResult or
     * onRequestError.
     */
    @Override
    public void onRefresh() {
        ((MyEnergyContract.Presenter) presenter).startTask();
        ((MyEnergyContract.Presenter) presenter).completeTask();
    }

    @Override
    public void onDailyTaskRefresh() {
        ((MyEnergyContract.Presenter) presenter).refreshDailyTasks();
    }

    @Override
    public void onTaskClaim() {
        ((MyEnergyContract.Presenter) presenter).claimTask();
    }

    @Override
    public void onTaskFinish() {
        ((MyEnergyContract.Presenter) presenter).finishTask();
    }

    @Override
    public void onTaskReward() {
        ((MyEnergyContract.Presenter) presenter).rewardTask();
    }

    @Override
    public void openPhotoPicker() {
        // Request code 100 sends the result to handleImageResult through onActivityResult.
        d_2.a(this, 100);
    }

    @Override
    public void showBackgroundDialog() {
        // Replacing the field drops the reference to any earlier picker, so only the newest one is
        // dismissed by onEnergySet.
        dialog = BackgroundPickerDialog.create(this).setCallback(this);
        dialog.show();
    }

    @Override
    public void showAvatarDialog() {
        dialog = AvatarPickerDialog.create(this).setCallback(this);
        dialog.show();
    }

    @Override
    public void onPageSign() {
        ((MyEnergyContract.Presenter) presenter).signIn();
    }

    @Override
    public void onPageUnsign() {
        ((MyEnergyContract.Presenter) presenter).signOut();
    }

    @Override
    public void onRewardClaim(int rewardType) {
        ((MyEnergyContract.Presenter) presenter).claimReward(rewardType);
    }

    @Override
    public void onEnergyRedeemed(long energy) {
        ((MyEnergyContract.Presenter) presenter).redeemEnergy(energy);
    }

    @Override
    public void onRewardSelected(int rewardType) {
        ((MyEnergyContract.Presenter) presenter).onShareSuccess(rewardType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cll_daily_task) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.cll_new_user_task) {
            viewPager.setCurrentItem(1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is filtered by result code. Codes 100 and 10 pass every result
        // code on to their handlers, which handle cancel and failure themselves.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            return;
        }
        // 100 goes to image pick, 10 to crop and 1 to login binding; any other request code is
        // ignored.
        if (requestCode == 100) {
            handleImageResult(resultCode, data);
        } else if (requestCode == 10) {
            handleCropResult(resultCode, data);
        } else if (requestCode == 1) {
            ((MyEnergyContract.Presenter) presenter).bindLoginUser(LoginIntentHelper.parseResult(data));
        }
    }
    private void handleImageResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case RESULT_OK:
                // A null intent or an empty list (checked below) counts as a failure. When several
                // paths come back, only the first is uploaded.
                if (intent == null) {
                    saveFeedbackImage(getString(R.string.cll_choose_image_fail));
                    return;
                }
                List<String> pics = d_2.a(intent);
                if (pics == null || pics.isEmpty()) {
                    saveFeedbackImage(getString(R.string.cll_choose_image_fail));
                    return;
                }
                UserAvatarHelper.uploadAvatar(this, pics.get(0));
                break;
            // A cancelled pick shows the give-up message instead of the failure message.
            case RESULT_CANCELED:
                saveFeedbackImage(getString(R.string.cll_choose_image_give_up));
                break;
            default:
                saveFeedbackImage(getString(R.string.cll_choose_image_fail));
                break;
        }
    }

    private void handleCropResult(int resultCode, Intent intent) {
        switch (resultCode) {
            // These crop codes are custom result values rather than RESULT_OK or RESULT_CANCELED;
            // any code other than 100, 200 or 300 does nothing.
            case 100:
                Toaster.show(this, "");
                break;
            case 200:
                // The toast text is whatever parseCropResult returns for the intent.
                saveFeedbackImage(UserAvatarHelper.parseCropResult(this, intent));
                break;
            case 300:
                saveFeedbackImage(getString(R.string.cll_choose_image_give_up));
                break;
        }
    }
    /**
     * Only shows the message as a toast; nothing is saved.
     */
    private void saveFeedbackImage(String message) {
        Toaster.show(this, message);
    }
}
