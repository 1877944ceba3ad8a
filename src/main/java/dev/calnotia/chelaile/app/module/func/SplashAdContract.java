/*
 * Declares the splash screen's MVP interfaces in two view and presenter pairs: View2 with
 * Presenter, and SplashAdView with SplashAdPresenter. The presenter loads the ad and drives the
 * view through these calls. The view calls back into the presenter when the countdown ends, and
 * when the ad is shown, clicked, skipped or closed. The presenter also reports each of these
 * events and chooses the page that follows the splash.
 */
package dev.calnotia.chelaile.app.module.func;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.callback.SplashLoadCallback;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

public class SplashAdContract {

    public interface View2 extends BaseView {
        void initAdLayout();

        void showBottomAd();

    }

    /**
     * Its only request is loadAd, and the view it drives only sets up an ad layout and shows a
     * bottom ad.
     */
    public interface Presenter extends BasePresenter2<View2> {

        void loadAd();
    }

    /** The splash page: shows the ad that arrives, the recommended line, and leaves. */
    public interface SplashAdView extends BaseView {
        void finishPage();

        void notifyTimeReached();

        void showRecommendLine(NearLineEntity nearLine);

        void showKsSplash(KsSplashScreenAd ad, AdConfig adConfig);

        /**
         * Shows a drawable as a timed overlay on top of the ad; the implementation passes the show
         * time and the hide time read from the ad data.
         */
        void showFakeAd(Drawable placeHolderDrawable, int duration, int fakeDuration);

        OptionalParam getShowParam();

        void setClickInvalid(boolean invalid);

        void showNativeAd(AdWrapper adWrapper, AdConfig adConfig, Drawable... drawables);

        void markClicked();

        boolean isLoadSuccess();

        ViewGroup getAdContainer();
    }

    /** Loads the splash ad, reports what the user saw and did, and picks the page after the splash. */
    public interface SplashAdPresenter extends BasePresenter2<SplashAdView> {
        void prepare();

        /**
         * The implementation adds startMode to the show report, and a value of 0 sets the loader's
         * last load flag.
         */
        void loadAd(int startMode, OptionalParam param);

        void setAdLayout(AdLayout adLayout, SplashLoadCallback loadCallback);

        /**
         * With normalMode true the view is told the time is up; with false the implementation
         * starts the local fallback ad, unless one has already started.
         */
        void onCountDownFinish(boolean normalMode);

        void onAdShown();

        void reportShow(OptionalParam param);

        void reportApiShow(OptionalParam param);

        void onSdkAdClick(OptionalParam param, int x, int y);

        void onApiAdClick(OptionalParam param, int startMode);

        void bindNativeAd(ViewGroup container, OptionalParam param);

        void onNativeAdClick(ViewGroup container);

        void attachAdView(View view);

        void reportSkip();

        void reportClose();

        void jumpNext();
    }
}
