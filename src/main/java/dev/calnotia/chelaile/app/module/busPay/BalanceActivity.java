/*
 * Shows the bus pay balance and passes every entry tap to the presenter, which answers through
 * showLoading, showBalance, showLoadFailed or showError. The first three overwrite the same
 * balance text, so the latest call decides what is shown; errors appear only as a toast.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.core.R;

/** The bus pay balance, with the open, transfer, recharge, detail, manage and help entries. */
public class BalanceActivity extends BasePresenterActivity<BalanceContract.BalanceActions>
        implements BalanceContract.BalanceView {

    private TextView balanceView;

    @Override
    protected BalanceContract.BalanceActions setupToolbar() {
        // A new BalancePresenter that is bound to this activity as its view.
        return new BalancePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_bus_pay_balance);
        setSelfTitle(R.string.cll_bus_pay_balance_title);
        balanceView = ViewUtils.findView(this, R.id.cll_bus_pay_balance);
        // Each handler reads presenter when tapped, not when wired, and only forwards the tap.
        ViewUtils.findView(this, R.id.cll_bus_pay_detail).setOnClickListener(v -> presenter.onDetail());
        ViewUtils.findView(this, R.id.cll_bus_pay_recharge).setOnClickListener(v -> presenter.onRecharge());
        ViewUtils.findView(this, R.id.cll_bus_pay_transfer).setOnClickListener(v -> presenter.onTransfer());
        ViewUtils.findView(this, R.id.cll_bus_pay_open).setOnClickListener(v -> presenter.onOpen());
        ViewUtils.findView(this, R.id.cll_bus_pay_manage).setOnClickListener(v -> presenter.onManage());
        ViewUtils.findView(this, R.id.cll_bus_pay_help).setOnClickListener(v -> presenter.onHelp());
    }

    @Override
    public void showLoading() {
        balanceView.setText(R.string.cll_bus_pay_loading);
    }

    @Override
    public void showBalance(Double balance) {
        // The balance goes through the placeholder in the string resource.
        balanceView.setText(getString(R.string.cll_bus_pay_balance, balance));
    }

    @Override
    public void showLoadFailed() {
        balanceView.setText(R.string.cll_bus_pay_load_failed);
    }

    @Override
    public void showError(String error) {
        // A short toast that leaves the balance text as it is.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
