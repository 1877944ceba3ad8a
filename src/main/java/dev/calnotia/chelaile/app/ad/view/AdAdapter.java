package dev.calnotia.chelaile.app.ad.view;

/** Adapter of a list that hosts ads. */
public interface AdAdapter {
}
