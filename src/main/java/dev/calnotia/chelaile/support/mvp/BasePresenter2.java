package dev.calnotia.chelaile.support.mvp;

import android.os.Bundle;

/** A presenter that follows the lifecycle of the screen that hosts its view. */
public interface BasePresenter2<V extends BaseView> {

    void attachView(V view, Bundle savedInstanceState);

    void start();

    void resume();

    void pause();

    void stop();

    void saveState(Bundle outState);

    /** The view is gone; {@code retained} tells whether this presenter will be attached again. */
    void release(boolean retained);

    void destroy();
}
