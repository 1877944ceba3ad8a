package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** A page of albums related to an album. */
public class AudioRecords {
    private List<AudioAlbum> albums;
    private boolean hasMore;

    public List<AudioAlbum> getAlbums() {
        return albums;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
