/*
 * Text view that shows one notice's title and, on a tap, passes that same notice to the listener
 * given at bind time.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;

/**
 * One line notice: its title; a tap hands the notice to the listener.
 */
public class NoticeItemView extends TextView {

    public interface OnNoticeClickListener {
        void onNoticeClick(LineNoticeEntity notice);
    }

    public NoticeItemView(Context context) {
        super(context);
    }

    /**
     * Each bind replaces the click handler, so a reused view reports only its latest notice. The
     * listener is called without a null check.
     */
    public void bind(final LineNoticeEntity notice, final OnNoticeClickListener listener) {
        setText(notice.getTitle());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoticeClick(notice);
            }
        });
    }
}
