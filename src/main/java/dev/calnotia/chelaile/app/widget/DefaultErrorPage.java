/*
 * A frame with one centred text: the given error text or a default, followed by a retry line. The
 * retry listener is just the page's own click listener.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Full-page error state: the error text and "点击重试"; a click on the page retries. */
public class DefaultErrorPage extends FrameLayout {

    private final TextView describeView;

    public DefaultErrorPage(Context context) {
        this(context, null);
    }

    public DefaultErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        describeView = new TextView(context);
        describeView.setGravity(Gravity.CENTER);
        addView(describeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with the default text so the page is never blank.
        setDescribe(null);
    }

    public void setDescribe(String text) {
        // A null or empty text falls back to "加载失败".
        describeView.setText((text == null || text.isEmpty() ? "加载失败" : text) + "\n点击重试");
    }

    public void setOnErrorListener(OnClickListener listener) {
        // Replaces any click listener set on the page directly, and the reverse.
        setOnClickListener(listener);
    }
}
