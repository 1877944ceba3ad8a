package dev.calnotia.chelaile.app.module;

/**
 * A view was laid out again (the edges it reports).
 */
public interface LayoutChangeListener {
    void onLayout(boolean changed, int left, int top, int right, int bottom);
}
