package dev.calnotia.chelaile.app.widget;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dev.calnotia.chelaile.sdk.query.api.PullRefreshConfig;
import dev.calnotia.chelaile.support.widget.pullrefresh.FallDownRefreshHeader;

/** A banner behind the content: pulled far enough, the page falls down to show it whole. */
public class BannerRefreshHeader extends FallDownRefreshHeader {

    public BannerRefreshHeader(View anchor, PullRefreshConfig config) {
        super(new ImageView(anchor.getContext()));
        ImageView image = (ImageView) getView();
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (config != null && config.getImageUrl() != null) {
            Glide.with(anchor.getContext()).load(config.getImageUrl()).into(image);
        }
    }
}
