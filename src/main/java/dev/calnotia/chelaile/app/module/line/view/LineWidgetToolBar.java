package dev.calnotia.chelaile.app.module.line.view;

import android.view.View;

/**
 * Tool bar of the line widget over a web page; its screens only listen to its back and close
 * actions.
 */
public final class LineWidgetToolBar {

    private LineWidgetToolBar() {
    }

    public interface OnToolBarActionListener {
        void onBackClick(View view);

        void onCloseClick(View view);
    }
}
