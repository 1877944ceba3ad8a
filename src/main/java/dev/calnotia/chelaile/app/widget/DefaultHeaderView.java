package dev.calnotia.chelaile.app.widget;

import android.view.View;

/** The text header of a line page's pull-to-refresh. */
public class DefaultHeaderView extends RefreshHeaderView {

    public DefaultHeaderView(View anchor) {
        super(anchor);
    }
}
