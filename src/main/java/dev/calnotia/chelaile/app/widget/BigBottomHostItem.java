/*
 * A vertical column with a tag above a title. bind fills both and reports one exposure to the
 * listener, and a click anywhere on the item reports a click.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The large centre item of the bottom bar, linking to a page the server names. */
public class BigBottomHostItem extends LinearLayout {
    public interface BigItemListener {
        void onItemExposure();

        void onItemClick();
    }

    private final TextView title;
    private final TextView tag;
    private BigItemListener listener;

    public BigBottomHostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tag = new TextView(context);
        title = new TextView(context);
        addView(tag);
        addView(title);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick();
            }
        });
    }

    /**
     * Only the normal icon is used, drawn above the title; selected, desc and bottomItemNormalIcon
     * are not used here.
     */
    public void bind(Drawable normal, Drawable selected, String titleText, String desc, CharSequence tagText,
                     boolean isShowRedDot, Drawable bottomItemNormalIcon) {
        title.setText(titleText);
        title.setCompoundDrawablesWithIntrinsicBounds(null, normal, null, null);
        // When the red dot is asked for, a bullet replaces the tag text.
        tag.setText(isShowRedDot ? "•" : tagText);
        // Each bind counts as one exposure, so a listener set after bind misses it; set the
        // listener first.
        if (listener != null) {
            listener.onItemExposure();
        }
    }

    public void setBhListener(BigItemListener listener) {
        this.listener = listener;
    }

    public void setTagVisibility(int visibility) {
        tag.setVisibility(visibility);
    }
}
