package dev.calnotia.chelaile.lib.image;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** Result of loading an image through Glide: its drawable, or a failure. */
public interface GlideDrawableCallback {
    void onSuccess(String url, GlideDrawable drawable);

    void onFailure(String url);
}
