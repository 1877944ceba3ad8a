/*
 * Ties the pay code screen to its logic. BusPayActivity implements BusPayView, which only displays
 * state, and the presenter implements BusPayPresenterContract, which loads the code, balance and
 * cards and handles taps. Both interfaces are package-private, so only this package can implement
 * or call them.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import dev.calnotia.chelaile.sdk.busPay.api.BusPayCard;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/**
 * The bus pay code page: the refreshing pay code, the balance, the cards, the opened and
 * authentication state and the agreement countdown.
 */
class BusPayContract {

    /**
     * Display callbacks; each changes what one part of the screen shows.
     */
    interface BusPayView extends BaseView {
        void showPayHint();

        void hideLoading();

        /**
         * Size is in dp; BusPayActivity converts it and applies it to both sides.
         */
        void setCodeSize(int sizeDp);

        void showCodeImage(Bitmap code);

        void showRequestError(String code, String message);

        void showOpenedState();

        void resetOpenState();

        void showOpenedView();

        void showNotOpenedView();

        void showBalance(Double balance, String description);

        void showBalanceError();

        void showError(String error);

        void showCardList(List<BusPayCard> cards);

        void showScreenshotTip();

        /**
         * Takes milliseconds; BusPayActivity shows them as whole seconds.
         */
        void showCountdown(long millis);

        void hideCountdown();

        void hideAuthStatus();

        void showAuthenticated();

        void showUnauthenticated();
    }

    /**
     * Calls made by the screen, from lifecycle steps and from taps.
     */
    interface BusPayPresenterContract extends BasePresenter2<BusPayView> {
        void setAdContainer(ViewGroup container);

        void handleIntent(Intent intent);

        void raiseScreenBrightness();

        /**
         * BusPayActivity calls this on every resume and on each tap on the code.
         */
        void loadPayCode();

        void setCodeRefreshEnabled(boolean enabled);

        void clearOpenedFlag();

        void loadBalance();

        void loadCardList();

        void onCardClick(BusPayCard card);

        void onPayClick();

        void onBalanceClick();

        void onHelpClick();

        void openPayPage();

        void openBankPage();

        void openBankHelp();

        void openAccountInfo();

        void reportCodePageClick();
    }
}
