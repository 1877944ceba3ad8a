/*
 * Fragment base that creates its presenter once, on the first onViewCreated, and attaches it again
 * to every new view with the saved state. Start, resume, pause, stop and state saving are
 * forwarded after super. Teardown is split: onDestroyView releases the presenter, passing whether
 * the fragment is retained, and onDestroy destroys it.
 */
package dev.calnotia.chelaile.app.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

public abstract class BasePresenterFragment<P extends BasePresenter2> extends BaseFragment implements BaseView {
    protected P presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first view creation makes a presenter, so a fragment whose view is rebuilt
        // keeps the same object, and a null result throws.
        if (presenter == null) {
            presenter = createPresenter();
            Objects.requireNonNull(presenter, "Presenter is null! Do you return null in createPresenter()?");
        }
        presenter.attachView(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Runs on every view teardown, so one presenter can go through several attach and
            // release cycles before onDestroy destroys it.
            presenter.release(getRetainInstance());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    protected abstract P createPresenter();
}
