/*
 * Pay code screen that acts as the view of a BusPayPresenter. onCreate finds the views, gives the
 * ad container to the presenter, wires each tap to a presenter call, and then runs handleIntent,
 * raiseScreenBrightness and loadCardList in that order. onResume asks for a fresh pay code every
 * time the screen comes back, including the first time after onCreate. The presenter's callbacks
 * each change only the visibility or text of one view, so their effects combine in whatever order
 * they arrive.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCard;

import java.util.List;

/**
 * The bus pay code page: the pay code (reloaded by the presenter before it expires, or on a tap),
 * the balance, the account's cards and the pay, bank and help entries.
 */
public class BusPayActivity extends BasePresenterActivity<BusPayContract.BusPayPresenterContract>
        implements BusPayContract.BusPayView {

    /**
     * Shows the opened or not opened text; a tap clears the opened flag and hides it.
     */
    private TextView openStateView;
    private TextView authView;
    private TextView hintView;
    /**
     * The QR image. setCodeSize sets its size, and a tap reloads it.
     */
    private ImageView codeView;
    /**
     * Shows a request error message; it is hidden again by a new code image or by hideLoading.
     */
    private TextView errorView;
    private TextView countdownView;
    private TextView balanceView;
    private LinearLayout cardsView;

    @Override
    protected BusPayContract.BusPayPresenterContract setupToolbar() {
        return new BusPayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_bus_pay);
        setSelfTitle(R.string.cll_bus_pay_title);
        openStateView = ViewUtils.findView(this, R.id.cll_bus_pay_open_state);
        authView = ViewUtils.findView(this, R.id.cll_bus_pay_auth);
        hintView = ViewUtils.findView(this, R.id.cll_bus_pay_hint);
        codeView = ViewUtils.findView(this, R.id.cll_bus_pay_code);
        errorView = ViewUtils.findView(this, R.id.cll_bus_pay_error);
        countdownView = ViewUtils.findView(this, R.id.cll_bus_pay_countdown);
        balanceView = ViewUtils.findView(this, R.id.cll_bus_pay_balance);
        cardsView = ViewUtils.findView(this, R.id.cll_bus_pay_cards);
        // The ad container is handed over before any loading in this method starts.
        presenter.setAdContainer((ViewGroup) ViewUtils.findView(this, R.id.cll_ad_container));
        // The click is reported first, then a new code is requested.
        codeView.setOnClickListener(v -> {
            presenter.reportCodePageClick();
            presenter.loadPayCode();
        });
        // The view is hidden right away rather than after the presenter responds.
        openStateView.setOnClickListener(v -> {
            presenter.clearOpenedFlag();
            openStateView.setVisibility(View.GONE);
        });
        authView.setOnClickListener(v -> presenter.openAccountInfo());
        balanceView.setOnClickListener(v -> presenter.onBalanceClick());
        ViewUtils.findView(this, R.id.cll_bus_pay_pay).setOnClickListener(v -> presenter.onPayClick());
        ViewUtils.findView(this, R.id.cll_bus_pay_bank).setOnClickListener(v -> presenter.openBankPage());
        ViewUtils.findView(this, R.id.cll_bus_pay_help).setOnClickListener(v -> presenter.onHelpClick());
        // The pay code itself is not loaded here, because onResume follows onCreate and loads it.
        presenter.handleIntent(getIntent());
        presenter.raiseScreenBrightness();
        presenter.loadCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the code shown is never one left over from
        // before the pause.
        presenter.loadPayCode();
    }

    @Override
    public void showPayHint() {
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setCodeSize(int sizeDp) {
        ViewGroup.LayoutParams params = codeView.getLayoutParams();
        // The dp value is converted to pixels and used for both width and height, which keeps the
        // code square.
        params.width = params.height = DimenUtils.dp2px(this, sizeDp);
        codeView.setLayoutParams(params);
    }

    @Override
    public void showCodeImage(Bitmap code) {
        // Hiding the error here lets a successful code replace an earlier error message.
        errorView.setVisibility(View.GONE);
        codeView.setImageBitmap(code);
    }

    @Override
    public void showRequestError(String code, String message) {
        // Only the message is shown; the code image is left as it was.
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(message);
    }

    @Override
    public void showOpenedState() {
        openStateView.setVisibility(View.VISIBLE);
        openStateView.setText(R.string.cll_bus_pay_opened);
    }

    @Override
    public void resetOpenState() {
        openStateView.setVisibility(View.GONE);
    }

    @Override
    public void showOpenedView() {
        // Same display as showOpenedState.
        showOpenedState();
    }

    @Override
    public void showNotOpenedView() {
        openStateView.setVisibility(View.VISIBLE);
        openStateView.setText(R.string.cll_bus_pay_not_opened);
    }

    @Override
    public void showBalance(Double balance, String description) {
        balanceView.setText(getString(R.string.cll_bus_pay_balance, balance));
    }

    @Override
    public void showBalanceError() {
        balanceView.setText(R.string.cll_bus_pay_balance_error);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCardList(List<BusPayCard> cards) {
        // The old items are removed so that repeated calls do not duplicate cards.
        cardsView.removeAllViews();
        for (final BusPayCard card : cards) {
            TextView item = new TextView(this);
            // The padding is in raw pixels, 24 above and 24 below.
            item.setPadding(0, 24, 0, 24);
            item.setText(card.getCardLabel());
            // Cards already clicked get their own colour resource.
            item.setTextColor(getResources().getColor(card.isClicked() ? R.color.cll_bus_pay_card_clicked : R.color.cll_bus_pay_card));
            item.setOnClickListener(v -> presenter.onCardClick(card));
            cardsView.addView(item);
        }
    }

    @Override
    public void showScreenshotTip() {
        Toast.makeText(this, R.string.cll_bus_pay_screenshot_tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCountdown(long millis) {
        countdownView.setVisibility(View.VISIBLE);
        // Millis are cut to whole seconds, so 4999 shows as 4.
        countdownView.setText(getString(R.string.cll_bus_pay_countdown, (int) (millis / 1000)));
    }

    @Override
    public void hideCountdown() {
        countdownView.setVisibility(View.GONE);
    }

    @Override
    public void hideAuthStatus() {
        // The authentication line is hidden; the two show methods below make it visible again with
        // their text.
        authView.setVisibility(View.GONE);
    }

    @Override
    public void showAuthenticated() {
        authView.setVisibility(View.VISIBLE);
        authView.setText(R.string.cll_bus_pay_authenticated);
    }

    @Override
    public void showUnauthenticated() {
        authView.setVisibility(View.VISIBLE);
        authView.setText(R.string.cll_bus_pay_unauthenticated);
    }
}
