/*
 * Holds one feed article row. bind fills the title and a description line with the date appended
 * when there is one, makes both dividers visible and loads the first image through ImageLoader.
 * markFirst and markLast each hide a divider and must be called after bind, because bind shows
 * both again on a reused holder. The imageUrl field remembers which URL the row currently wants,
 * so results of loads started for an earlier item are ignored.
 */
package dev.calnotia.chelaile.app.module.feed.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;

import java.util.Collections;

/** An article of the feed list: title, source/date line and its first picture; the list's ends drop their divider. */
public class FeedContentViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView descView;
    private final ImageView imageView;
    private final View topDivider;
    private final View bottomDivider;
    /**
     * URL of the latest image bind asked for, or null when the bound item has no image; both load
     * callbacks compare against it.
     */
    private String imageUrl;

    public FeedContentViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_inflate_feed_content_item, parent, false));
        titleView = ViewUtils.findView(itemView, R.id.cll_feed_three_picture_title);
        descView = ViewUtils.findView(itemView, R.id.cll_feed_three_picture_desc);
        imageView = ViewUtils.findView(itemView, R.id.cll_feed_three_picture_0);
        topDivider = ViewUtils.findView(itemView, R.id.cll_feed_content_top_divider);
        bottomDivider = ViewUtils.findView(itemView, R.id.cll_feed_content_bottom_divider);
    }

    public void bind(FeedContentV2 content) {
        titleView.setText(content.getTitle());
        // Two spaces separate description and date: desc "X" with date "Y" gives "X  Y", and a
        // null date shows only "X".
        descView.setText(content.getDate() == null ? content.getDesc() : content.getDesc() + "  " + content.getDate());
        // Both dividers are reset because a recycled holder may still have one hidden by markFirst
        // or markLast from its previous position.
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        if (content.getImages() != null && !content.getImages().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            final String url = content.getImages().get(0).getUrl();
            imageUrl = url;
            // Clearing the drawable keeps the previous item's picture from showing while the new
            // one loads.
            imageView.setImageDrawable(null);
            ImageLoader.getInstance(itemView.getContext()).loadDrawables(Collections.singletonList(url), new ImageLoader.DrawablesCallback() {
                @Override
                public void onSuccess(android.graphics.drawable.Drawable... drawable) {
                    // This is a reference comparison: the result applies only while imageUrl still
                    // holds this same String object, so any later bind, even one with the same URL
                    // text, makes this load's result be dropped.
                    if (url != imageUrl) {
                        return;
                    }
                    imageView.setImageDrawable(drawable[0]);
                }

                @Override
                public void onFailure() {
                    if (url != imageUrl) {
                        return;
                    }
                    // On failure the row shows a placeholder drawable instead of staying blank.
                    imageView.setImageResource(R.drawable.morentu);
                }
            });
        } else {
            // Setting imageUrl to null makes any load still pending from an earlier bind drop its
            // result.
            imageUrl = null;
            imageView.setVisibility(View.GONE);
        }
    }

    public void markFirst() {
        topDivider.setVisibility(View.GONE);
    }

    public void markLast() {
        bottomDivider.setVisibility(View.GONE);
    }
}
