package dev.calnotia.chelaile.app.widget;

import android.view.View;
import android.widget.ImageView;

import dev.calnotia.chelaile.support.widget.pullrefresh.ImageRefreshHeader;

/** The header with a picture configured by the server. */
public class CustomRefreshHeader extends ImageRefreshHeader {

    public CustomRefreshHeader(View anchor) {
        super(new ImageView(anchor.getContext()));
        ((ImageView) getView()).setAdjustViewBounds(true);
    }
}
