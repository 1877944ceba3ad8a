/*
 * A read-only audio album record: no method of the class writes its fields, so they keep whatever
 * the JSON parser set, or their defaults when a key is absent.
 */
package dev.calnotia.chelaile.sdk.audio.api;

/** An audio album. */
public class AudioAlbum {
    private String albumId;
    private String title;
    private String coverUrl;
    private String categoryId;
    private int programCount;

    public String getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getProgramCount() {
        return programCount;
    }
}
