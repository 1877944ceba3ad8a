package dev.calnotia.chelaile.app.module.line.compare;

/** The line compare card's side of the line detail screen. */
public interface LineCompareContract {

    /** Told when the compare lines of the shown line are known, so the card can be shown. */
    interface CompareView {
        void onLineCompareReady();
    }
}
