/*
 * A single row: a question on the left, then yes, no and close buttons. reset shows the question
 * with the answer buttons, and dismiss swaps in a thank-you text and hides the two answer buttons.
 * Taps go only to listeners the caller sets, so the caller must call dismiss itself after an
 * answer.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "这条线路准吗？" with a yes, a no and a close button. After an answer it thanks the user.
 */
public class LineDetailImpressionView extends LinearLayout {
    private final TextView questionView;
    private final TextView positiveView;
    private final TextView negativeView;
    private final TextView closeView;

    public LineDetailImpressionView(Context context) {
        this(context, null);
    }

    public LineDetailImpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        questionView = new TextView(context);
        // Zero width with weight 1 lets the question fill the row and keeps the buttons at the
        // right.
        addView(questionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        positiveView = new TextView(context);
        positiveView.setText("准");
        negativeView = new TextView(context);
        negativeView.setText("不准");
        closeView = new TextView(context);
        closeView.setText("×");
        // All three buttons get the same raw pixel padding and follow the question in this order.
        for (TextView v : new TextView[]{positiveView, negativeView, closeView}) {
            v.setPadding(16, 8, 16, 8);
            addView(v);
        }
        // Starts in the question state with both answer buttons showing.
        reset();
    }

    public void setPositiveListener(OnClickListener listener) {
        positiveView.setOnClickListener(listener);
    }

    public void setNegativeListener(OnClickListener listener) {
        negativeView.setOnClickListener(listener);
    }

    public void setCloseImpressionListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** After an answer: thanks, no more buttons. */
    public void dismiss() {
        // Hides only the two answer buttons; the close button stays so the card can still be
        // closed.
        questionView.setText("感谢反馈");
        positiveView.setVisibility(GONE);
        negativeView.setVisibility(GONE);
    }

    /**
     * Listeners set earlier stay attached, so the card can be asked again without re-registering.
     */
    public void reset() {
        questionView.setText("实时信息准吗？");
        positiveView.setVisibility(VISIBLE);
        negativeView.setVisibility(VISIBLE);
    }
}
