package dev.calnotia.chelaile.app.module.line.view;

/** The articles shown below a line: its loading states and refresh-button listener. */
public class LineArticlesView {

    /** How far loading the articles has got. */
    public enum LoadingStatus {
    }

    /** Told when the refresh button shows or hides. */
    public interface RefreshBtnVisibleListener {
    }
}
