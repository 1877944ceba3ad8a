package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** The audio home page: categories and albums to start with. */
public class AudioDetail {
    private List<AudioCategoryEntity> categories;
    private List<AudioAlbum> albums;

    public List<AudioCategoryEntity> getCategories() {
        return categories;
    }

    public List<AudioAlbum> getAlbums() {
        return albums;
    }
}
