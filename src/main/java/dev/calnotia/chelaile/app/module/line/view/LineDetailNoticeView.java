/*
 * A one-line text view showing a notice's title that passes the bound notice to its click
 * listener.
 */
package dev.calnotia.chelaile.app.module.line.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;

/**
 * One line of the line's notice (its title); a tap hands the notice to the click listener.
 */
public class LineDetailNoticeView extends AppCompatTextView {

    public interface LineNoticeClickListener {
        void onClick(LineNoticeEntity notice);
    }

    private LineNoticeEntity notice;
    private LineNoticeClickListener clickListener;

    public LineDetailNoticeView(Context context) {
        this(context, null);
    }

    public LineDetailNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps long titles to one line.
        setSingleLine(true);
        // Taps are ignored until both a listener and a notice are set.
        setOnClickListener(v -> {
            if (clickListener != null && notice != null) {
                clickListener.onClick(notice);
            }
        });
    }

    public void setData(LineNoticeEntity notice) {
        this.notice = notice;
        // Null shows empty text, and later taps are ignored until a notice is set again.
        setText(notice == null ? "" : notice.getTitle());
    }

    public void setClickListener(LineNoticeClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
