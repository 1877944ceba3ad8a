/*
 * Presents an account balance screen. On each resume it shows a loading dialog and fetches the
 * balance, and the callback dismisses the dialog and passes either the amount or the error to the
 * attached view. The latest successful response is kept so the detail action can open it. The
 * other actions open fixed pages through BusPayNavigator, and all of them except help also report
 * a click. A lifecycle helper is attached with the view and detached in release, and it asks the
 * view to show loading when it fires.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.content.Context;
import android.os.Bundle;

import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.dialog.LoadingDialog2;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayBalanceData;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayCallback;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayServiceProxy;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

public class BalancePresenter extends BasePresenter<BalanceContract.BalanceView>
    implements BalanceContract.BalanceActions {

    private Context context;
    private LoadingDialog2 loadingDialog = null;
    private BusPayBalanceData balanceData;
    /**
     * On each helper event this shows the view's loading state, but only while a view is attached.
     */
    private LifecycleHelper lifecycleHelper = new LifecycleHelper() {
        @Override protected void onEvent() {
            if (isViewAttached()) {
                getView().showLoading();
            }
        }
    };

    public BalancePresenter(Context context) {
        this.context = context;
        // The dialog is created once per presenter and reused by every loadBalance call.
        this.loadingDialog = new LoadingDialog2(context);
    }

    @Override
    public void attachView(BalanceContract.BalanceView view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);
        if(lifecycleHelper != null) {
            lifecycleHelper.attach(context);
        }
    }

    @Override public void resume() {
        super.resume();
        loadBalance();
    }

    public void loadBalance() {
        // The isShowing check stops a second resume from showing the dialog again while an earlier
        // request is still pending.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        BusPayServiceProxy.getInstance()
            .getBalance(new OptionalParam(), new BusPayCallback<BusPayBalanceData>() {
                @Override public void onSuccess(BusPayBalanceData resp) {
                    // This is stored even when no view is attached, so onDetail can use the newest
                    // data once the view returns.
                    balanceData = resp;
                    if (isViewAttached()) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        getView().showBalance(resp.getBalance());
                    }
                }

                @Override public void onError(RequestError requestError) {
                    if (isViewAttached()) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Both calls run on failure, first an error message and then the failed
                        // state for the balance area.
                        getView().showError(requestError.getMessage());
                        getView().showLoadFailed();
                    }
                }
            });
    }

    @Override public void onOpen() {
        BusPayNavigator.openCardPage(context, AppUrls.OPEN_CARD_URL);
        AdStatistics.reportOpenClick(context);
    }

    @Override public void onTransfer() {
        BusPayNavigator.openTransferPage(context, AppUrls.TRANSFER_URL);
        AdStatistics.reportTransferClick(context);
    }

    @Override public void onRecharge() {
        BusPayNavigator.openRechargePage(context, AppUrls.RECHARGE_URL);
        AdStatistics.reportRechargeClick(context);
    }

    @Override public void onDetail() {
        // Until a balance response has arrived, this does nothing, because the detail page is
        // opened with the loaded data.
        if (balanceData != null) {
            BusPayNavigator.openBalanceDetail(context, balanceData);
        }
    }

    @Override public void onManage() {
        BusPayNavigator.openManagePage(context, AppUrls.MANAGE_URL);
        AdStatistics.reportManageClick(context);
    }

    @Override public void onHelp() {
        BusPayNavigator.openHelpPage(context, AppUrls.HELP_URL);
    }

    @Override public void release(boolean isChangingConfiguration) {
        // This undoes the attach done in attachView.
        if(lifecycleHelper != null) {
            lifecycleHelper.detach(context);
        }
        super.release(isChangingConfiguration);
    }

}
