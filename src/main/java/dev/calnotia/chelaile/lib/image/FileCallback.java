package dev.calnotia.chelaile.lib.image;

import java.io.File;

/** Result of downloading a file: where it was saved, or a failure. */
public interface FileCallback {
    void onSuccess(String url, File file);

    void onFailure(String url);
}
