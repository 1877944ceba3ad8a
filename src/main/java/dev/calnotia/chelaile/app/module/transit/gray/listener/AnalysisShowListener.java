package dev.calnotia.chelaile.app.module.transit.gray.listener;

/**
 * The arrival-analysis area of a bus board came into view.
 */
public interface AnalysisShowListener {
    void onShow(Object target);
}
