package dev.calnotia.chelaile.lib.image;

/** Result of preloading a set of images. */
public interface ImageLoadCallback2 {
    void onLoaded();

    void onFailed();
}
