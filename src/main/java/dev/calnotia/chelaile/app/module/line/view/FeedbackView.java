/*
 * A card with a title and a row of two answer buttons. bind sets the listener and the title text.
 * Either button hides the row via setExpanded(false) and then reports true or false, along with
 * that button's label, to the listener.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Line detail card asking whether the page helped: "helpful" or "not helpful" goes to the listener. */
public class FeedbackView extends LinearLayout {
    private final TextView titleView;
    /**
     * Row holding both answer buttons; setExpanded toggles it.
     */
    private final LinearLayout buttons;
    private ResultListener listener;
    private String page;
    private String lineId;

    public FeedbackView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        buttons = new LinearLayout(context);
        TextView helpful = new TextView(context);
        helpful.setText("\u6709\u5e2e\u52a9");
        TextView unhelpful = new TextView(context);
        unhelpful.setText("\u65e0\u5e2e\u52a9");
        buttons.addView(helpful);
        buttons.addView(unhelpful);
        addView(titleView);
        addView(buttons);
        // The message handed on is the same text as the tapped button's label.
        helpful.setOnClickListener(v -> answer(true, "\u6709\u5e2e\u52a9"));
        unhelpful.setOnClickListener(v -> answer(false, "\u65e0\u5e2e\u52a9"));
    }

    private void answer(boolean helpful, String message) {
        // Hides the buttons before notifying, so a listener that calls setExpanded(true) shows
        // them again.
        setExpanded(false);
        if (listener != null) {
            listener.onResult(helpful, message);
        }
    }

    /** page and lineId name what the answer is about. */
    public void bind(ResultListener listener, String page, String lineId, String title) {
        // A later bind replaces the listener, so only the most recent one is told of an answer.
        this.listener = listener;
        this.page = page;
        this.lineId = lineId;
        titleView.setText(title);
    }

    /** The answer buttons show only while expanded. */
    public void setExpanded(boolean expanded) {
        // GONE rather than INVISIBLE, so the card shrinks to the title row when collapsed.
        buttons.setVisibility(expanded ? VISIBLE : GONE);
    }

    public interface ResultListener {
        void onResult(boolean isSuccess, String message);
    }
}
