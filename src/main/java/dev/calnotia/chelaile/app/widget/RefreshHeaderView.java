/*
 * A centred TextView that serves as its own refresh header view and shows a fixed Chinese label
 * for each refresh state.
 */
package dev.calnotia.chelaile.app.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dev.calnotia.chelaile.support.widget.pullrefresh.RefreshHeader;

/** The app's text header for pull-to-refresh. */
public class RefreshHeaderView extends TextView implements RefreshHeader {

    /** Built for the view it will be shown above. */
    public RefreshHeaderView(View anchor) {
        super(anchor.getContext());
        setGravity(Gravity.CENTER);
        // Starts with the pulling label so it has text before the first state change.
        onStateChanged(STATE_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                setText("正在刷新…");
                break;
            case STATE_DONE:
                setText("刷新成功");
                break;
            case STATE_FAILED:
                setText("刷新失败");
                break;
            // The pulling state and any state not listed above share the "下拉刷新" label.
            default:
                setText("下拉刷新");
                break;
        }
    }
}
