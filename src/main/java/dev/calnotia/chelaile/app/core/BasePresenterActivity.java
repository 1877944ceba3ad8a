/*
 * Activity base that owns one presenter for its whole life. The presenter is created in onCreate
 * and attached with the saved state. Start, resume, pause, stop and state saving are then
 * forwarded after the base class handles each one, and onDestroy releases and destroys it after
 * the base cleanup.
 */
package dev.calnotia.chelaile.app.core;

import android.os.Bundle;

import java.util.Objects;

import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

public abstract class BasePresenterActivity<P extends BasePresenter2> extends BaseActivity implements BaseView {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This setupToolbar is the abstract presenter factory declared below, not BaseActivity's
        // private method. A null return throws NullPointerException with this message.
        presenter = (P) setupToolbar();
        Objects.requireNonNull(presenter, "Presenter is null! Do you return null in setupToolbar()?");
        presenter.attachView(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Passes false to release, whereas the fragment base passes getRetainInstance.
            presenter.release(false);
            presenter.destroy();
        }
    }

    protected abstract BasePresenter2 setupToolbar();
}
