package dev.calnotia.chelaile.app.module;

/** A tab page of the main panel. */
public interface PanelPage {
    /** The tab became the shown one (true) or another tab was chosen (false). */
    void setPanelVisible(boolean visible);

    /** Shows or hides the page's own status bar spacer, tinted with the colour when given. */
    default void updateStatusBar(boolean needTint, String tintColor) {
    }
}
