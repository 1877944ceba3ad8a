package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;

/** A notice card row: the notice's title, a tap opens it. */
public class NoticeViewHolder extends StateViewHolder {
    public NoticeViewHolder(ViewGroup parent) {
        super(parent);
    }

    public void bind(NoticeEntity notice, View.OnClickListener listener) {
        bind(notice.getTitle(), listener);
    }
}
