package dev.calnotia.chelaile.app.module.transit.gray.listener;

/**
 * Tap on one item of a list.
 */
public interface ItemClickListener<T> {
    void onClick(T item);
}
