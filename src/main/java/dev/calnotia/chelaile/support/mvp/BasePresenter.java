/*
 * Base for presenters that keeps only a weak reference to the attached view, so the presenter
 * alone does not hold the view in memory. getView is null before attachView, after release, or
 * once the view is collected.
 */
package dev.calnotia.chelaile.support.mvp;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the attached view weakly; lifecycle steps do nothing unless a subclass overrides them. */
public abstract class BasePresenter<V extends BaseView> implements BasePresenter2<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view, Bundle savedInstanceState) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public void release(boolean retained) {
        // The reference is dropped whatever retained says. A retained presenter must get
        // attachView again before getView returns a view.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }
}
