/*
 * Vertical list that rebuilds one NoticeItemView per notice, in list order, each time setNotices
 * is called.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;

import java.util.List;

/**
 * The line's notices, one row each.
 */
public class NoticeView extends LinearLayout {

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNotices(List<LineNoticeEntity> notices, NoticeItemView.OnNoticeClickListener listener) {
        // Drops the old rows first so repeated calls do not stack. The list must not be null, and
        // an empty list leaves the view empty.
        removeAllViews();
        for (LineNoticeEntity notice : notices) {
            NoticeItemView item = new NoticeItemView(getContext());
            item.bind(notice, listener);
            addView(item);
        }
    }
}
