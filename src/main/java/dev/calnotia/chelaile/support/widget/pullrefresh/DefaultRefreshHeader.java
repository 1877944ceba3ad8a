package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.view.View;

/** The header used when the server configures none. */
public class DefaultRefreshHeader extends ImageRefreshHeader {

    public DefaultRefreshHeader(View view) {
        super(view);
    }
}
