package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.view.View;

/**
 * A tall header: pulled beyond its max offset, the content falls down to show all of it and the
 * pull counts as a jump rather than a refresh.
 */
public class FallDownRefreshHeader implements RefreshHeader {

    private final View view;
    private int maxOffset;

    public FallDownRefreshHeader(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onStateChanged(int state) {
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public int getMaxOffset() {
        return maxOffset;
    }
}
