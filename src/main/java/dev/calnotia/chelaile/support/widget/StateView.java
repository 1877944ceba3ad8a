package dev.calnotia.chelaile.support.widget;

/**
 * A view fed with loaded data (D) by its presenter; errors come as E.
 */
public interface StateView<D, E> {
    void onDataReceived(D data);

    void onObjectUpdated(D item);
}
