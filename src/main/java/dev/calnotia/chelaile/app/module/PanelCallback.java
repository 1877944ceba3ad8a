package dev.calnotia.chelaile.app.module;

/**
 * A main tab page that also takes the host's back press, swipe reset and page-shown events.
 */
public interface PanelCallback extends PanelPage {
    void onPageShown();

    boolean interceptBackPress();

    void onSwipeReset();
}
