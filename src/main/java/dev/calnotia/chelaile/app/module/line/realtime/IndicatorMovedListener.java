package dev.calnotia.chelaile.app.module.line.realtime;

/**
 * Where the chosen station now stands on screen (pixels from the strip's left edge) after a scroll.
 */
public interface IndicatorMovedListener {
    void onMoved(int x);
}
