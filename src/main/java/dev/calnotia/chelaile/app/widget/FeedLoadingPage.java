/*
 * A white frame with a centred spinner. startLoading shows both and stopLoading hides both, while
 * lock-screen mode removes the white background so whatever is behind shows through.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The feed's loading state: a spinner while loading; over the lock screen it is see-through. */
public class FeedLoadingPage extends FrameLayout {

    private final ProgressBar progress;

    public FeedLoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(Color.WHITE);
    }

    public void enableLockScreenMode() {
        // Only the background changes, and nothing in this class sets it back to white.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        progress.setVisibility(GONE);
        // The whole page goes GONE and takes no space until startLoading.
        setVisibility(GONE);
    }
}
