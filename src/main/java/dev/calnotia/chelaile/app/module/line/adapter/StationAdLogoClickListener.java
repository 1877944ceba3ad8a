package dev.calnotia.chelaile.app.module.line.adapter;

/**
 * Listener for the ad logo shown at a station; the icon views only hold it.
 */
public interface StationAdLogoClickListener {
}
