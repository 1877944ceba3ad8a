/*
 * Binds a line-module presenter to this map activity's lifecycle. onCreate gets the presenter from
 * the subclass hook and attaches this view with any saved state. Each later lifecycle callback is
 * then forwarded to it, after the superclass has run.
 */
package dev.calnotia.chelaile.app.module.line;

import android.os.Bundle;

import java.util.Objects;

public abstract class BaseMapActivity extends dev.calnotia.chelaile.app.module.map.BaseMapActivity implements LineContract.LineInfoView {

    protected LineContract.LineInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Fails fast with a NullPointerException if the subclass hook returned null, before
        // attachView could be called on it.
        Objects.requireNonNull(presenter, "Presenter is null! Do you return null in createPresenter()?");
        presenter.attachView(this, savedInstanceState);
    }

    /**
     * Called exactly once, from onCreate after super.onCreate, and must return a non-null
     * presenter.
     */
    protected abstract LineContract.LineInfoPresenter createPresenter();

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
        // Runs after super, so the presenter writes into the same Bundle that attachView receives
        // on recreation.
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // release(false) always runs before destroy, and both run after the superclass
            // teardown.
            presenter.release(false);
            presenter.destroy();
        }
    }
}
