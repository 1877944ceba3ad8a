package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** The albums a category shows on top. */
public class AudioBanner {
    private String categoryId;
    private List<AudioAlbum> albums;

    public String getCategoryId() {
        return categoryId;
    }

    public List<AudioAlbum> getAlbums() {
        return albums;
    }
}
