package dev.calnotia.chelaile.app.module.line.adapter;

/**
 * Tap on the picture that marks the chosen station.
 */
public interface SelectStationPicListener {
    void onSelectStationPic();
}
