package dev.calnotia.chelaile.lib.image;

import android.graphics.drawable.Drawable;

/** Result of loading one image: its drawable, or a failure. */
public interface ImageLoadCallback {
    void onSuccess(String url, Drawable drawable);

    void onFailure(String url);
}
