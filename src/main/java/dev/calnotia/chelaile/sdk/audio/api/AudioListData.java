package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** A page of the albums of a topic. */
public class AudioListData {
    private List<AudioAlbum> albums;
    private boolean hasMore;

    public List<AudioAlbum> getAlbums() {
        return albums;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
