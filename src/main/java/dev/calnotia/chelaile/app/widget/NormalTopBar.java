/*
 * A frame with a back arrow at the start edge and a title in the centre; the caller connects the
 * back click and sets the title.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain top bar: a back button and a centred title.
 */
public class NormalTopBar extends FrameLayout {

    private final TextView backView;
    private final TextView titleView;

    public NormalTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setText("‹");
        // Text sizes are in sp, but the padding is in raw pixels, so the width of the tap area
        // does not scale with density.
        backView.setTextSize(24);
        backView.setPadding(24, 0, 24, 0);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        // The title is centred on the whole bar, not on the space after the back button, so a long
        // title can run under the arrow.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }
}
