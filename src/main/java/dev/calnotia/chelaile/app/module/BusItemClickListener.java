package dev.calnotia.chelaile.app.module;

/**
 * Tap on an item: a bus of a bus board (BusBoardInfo, may be null), a feed tab (FeedTabDataV2).
 */
public interface BusItemClickListener<T> {
    void onClick(T item);
}
