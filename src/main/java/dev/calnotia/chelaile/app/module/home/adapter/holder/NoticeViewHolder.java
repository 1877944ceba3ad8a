package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;

/** A notice card row: the notice's title, a tap opens it. */
public class NoticeViewHolder extends StateViewHolder {
    public NoticeViewHolder(ViewGroup parent) {
        super(parent);
        bind((NoticeEntity) null, null);
    }

    /** A null notice folds the row away. */
    public void bind(NoticeEntity notice, View.OnClickListener listener) {
        itemView.getLayoutParams().height = notice == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setVisibility(notice == null ? View.GONE : View.VISIBLE);
        bind(notice == null ? null : notice.getTitle(), listener);
        itemView.requestLayout();
    }
}
