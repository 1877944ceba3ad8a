package dev.calnotia.chelaile.support.widget.pullrefresh;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dev.calnotia.chelaile.sdk.query.api.PullRefreshConfig;

/** A header around one view; an ImageView shows the configured picture, and a tap can be heard. */
public class ImageRefreshHeader implements RefreshHeader {

    private final View view;

    public ImageRefreshHeader(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onStateChanged(int state) {
        if (view instanceof RefreshHeader) {
            ((RefreshHeader) view).onStateChanged(state);
        }
    }

    /** A null config, or one without a picture, leaves the view as it is. */
    public void setData(PullRefreshConfig config) {
        if (config != null && config.getImageUrl() != null && view instanceof ImageView) {
            Glide.with(view.getContext()).load(config.getImageUrl()).into((ImageView) view);
        }
    }

    public void setOnHeaderClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
