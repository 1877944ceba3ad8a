/*
 * Inflates the header layout into this vertical LinearLayout and keeps its name, tag, count and
 * news views. setInfo fills the texts from a LineMsgOwner, setNewsCount fills the news entry, and
 * setOwnEntriesShown shows or hides the edit and news entries. Taps on edit and news go to the
 * listener set with setOnUserActionListener, which is looked up at tap time, so taps made before
 * one is set are ignored.
 */
package dev.calnotia.chelaile.app.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwnerTag;

/**
 * The owner's name, tag and counts at the top of a user's home page, with edit and news entries.
 */
public class UserHomePageHeaderView extends LinearLayout {

    /** What the header's entries do; each does nothing unless overridden. */
    public abstract static class OnHeaderActionListener {
        protected void onEditInfoClick() {
        }

        protected void onNewsClick() {
        }

        protected void onBackClick() {
        }
    }

    private final TextView nameView;
    private final TextView tagView;
    private final TextView countView;
    private final TextView newsView;
    private OnHeaderActionListener listener;

    public UserHomePageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_user_home_header, this, true);
        nameView = findViewById(R.id.cll_user_name);
        tagView = findViewById(R.id.cll_user_tag);
        countView = findViewById(R.id.cll_user_count);
        newsView = findViewById(R.id.cll_user_news);
        findViewById(R.id.cll_user_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditInfoClick();
                }
            }
        });
        newsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewsClick();
                }
            }
        });
    }

    public void setOnUserActionListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }

    public void setInfo(LineMsgOwner owner) {
        nameView.setText(owner.getNickname());
        // Only the first tag is shown; a null or empty list leaves the tag text blank.
        LineMsgOwnerTag tag = owner.getTags() == null || owner.getTags().isEmpty() ? null : owner.getTags().get(0);
        tagView.setText(tag == null ? "" : tag.getName());
        // The counts string resource takes the message count and then the like count as its two
        // format arguments.
        countView.setText(getResources().getString(R.string.cll_user_home_counts, owner.getMessageCount(), owner.getLikeCount()));
    }

    /** Edit and news are the owner's own entries: another user's page shows neither. */
    public void setOwnEntriesShown(boolean shown) {
        // The edit entry has no field, so it is looked up by id again here.
        findViewById(R.id.cll_user_edit).setVisibility(shown ? VISIBLE : GONE);
        newsView.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setNewsCount(int newsCount) {
        newsView.setText(getResources().getString(R.string.cll_user_home_news, newsCount));
    }
}
