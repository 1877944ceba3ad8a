package dev.calnotia.chelaile.app.module.feed;

/** Told of the scrolling of a line page's feed area. */
public interface FeedScrollListener {
}
