package dev.calnotia.chelaile.app.module.func;

import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.MvpPresenter;

/**
 * Contract between the bottom-ad view and its loading presenter.
 */
public class SplashAdContract {

    public interface View2 extends BaseView {
        void initAdLayout();

        void showBottomAd();

    }

    public interface Presenter extends MvpPresenter<View2> {

        void loadAd();
    }
}
