package dev.calnotia.chelaile.support.widget;

/**
 * A page that is loading, shows its content, is empty or shows an error.
 */
public interface PageStateView<T, E> {

    void showPageLoading();

    void showPageContent(T content);

    void showPageEmpty();

    void showPageError(E error);
}
