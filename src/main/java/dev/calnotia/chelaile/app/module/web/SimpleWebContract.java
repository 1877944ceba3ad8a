/*
 * Pairs the view and the presenter of the in-app web page. The view shares natively or through the
 * JS bridge, hands out its WebContainer, shows ads of several kinds, each given an AdWrapper and
 * most a unionId, and shows an ad download dialog with a network callback. The presenter hears of
 * article reads starting and finishing, of ad taps and of new ad views.
 */
package dev.calnotia.chelaile.app.module.web;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

public interface SimpleWebContract {

    interface View2 extends BaseView {
        void nativeShare();

        void bridgeShare();

        WebContainer getWebContainer();

        void showAd(AdWrapper adWrapper, Drawable... drawables);

        void showGdtExpressAd(AdWrapper adWrapper, String unionId);

        void showTTExpressAd(AdWrapper adWrapper, String unionId);

        void showRewardVideoAd(AdWrapper adWrapper, String unionId);

        void showTTFullScreenVideoAd(AdWrapper adWrapper, String unionId);

        void showGdtRewardVideoAd(AdWrapper adWrapper, String unionId);

        void showAdDownloadDialog(NetworkGuard.NetworkCallback networkCallback);
    }

    interface Presenter extends BasePresenter2<View2> {
        void onReadStart(String articleId);

        void onReadFinish(String articleId);

        void onAdClicked(AdWrapper adWrapper);

        void onAdViewCreated(ViewGroup adView);
    }
}
