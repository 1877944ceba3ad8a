package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.view.View;

/** The view shown above the content while it is pulled down, told each pull state. */
public interface RefreshHeader {

    int STATE_PULLING = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;
    int STATE_FAILED = 4;

    View getView();

    void onStateChanged(int state);
}
