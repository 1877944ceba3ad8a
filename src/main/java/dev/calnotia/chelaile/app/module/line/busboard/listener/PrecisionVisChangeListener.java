package dev.calnotia.chelaile.app.module.line.busboard.listener;

/**
 * The arrival-precision hint of a bus board was shown or hidden (View visibility).
 */
public interface PrecisionVisChangeListener {
    void onChange(int visibility);
}
