/*
 * Declares the contract for a balance screen: the view shows loading, the balance, a failed load
 * and an error message, and the presenter handles six user actions.
 */
package dev.calnotia.chelaile.app.module.busPay;

import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

class BalanceContract {

    interface BalanceView extends BaseView {
        void showLoading();

        void showBalance(Double balance);

        void showLoadFailed();

        void showError(String error);
    }

    interface BalanceActions extends BasePresenter2<BalanceView> {

        void onOpen();

        void onTransfer();

        void onRecharge();

        void onDetail();

        void onManage();

        void onHelp();
    }
}
