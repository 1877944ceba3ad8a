package dev.calnotia.chelaile.sdk.query.api;

/**
 * A line the home tab keeps between loads (HomeDataCache).
 */
public class HomeLineEntity {
}
