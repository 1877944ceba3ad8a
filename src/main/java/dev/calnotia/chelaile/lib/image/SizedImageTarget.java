package dev.calnotia.chelaile.lib.image;

import android.content.Context;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target that asks for an image of a given size in pixels. It is raw so that callers can
 * take the resource as whatever the request produces (a drawable or a downloaded file).
 */
@SuppressWarnings("rawtypes")
public abstract class SizedImageTarget extends SimpleTarget {

    public SizedImageTarget(Context context, int width, int height) {
        super(width, height);
    }
}
