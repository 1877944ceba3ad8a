package dev.calnotia.chelaile.lib.image;

/** Result of loading a set of images: all loaded, or one failed. */
public interface ImageLoadListener {
    void onSuccess();

    void onFailure();
}
