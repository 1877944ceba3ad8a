package dev.calnotia.chelaile.app.module.feed;

/** Told when a line page's feed area has refreshed. */
public interface RefreshSuccessListener {
}
