package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** The albums an account has bought. */
public class AudioInfo {
    private List<AudioAlbum> albums;

    public List<AudioAlbum> getAlbums() {
        return albums;
    }
}
