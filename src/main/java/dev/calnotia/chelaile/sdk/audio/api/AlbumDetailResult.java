package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** An album with its programs to play. */
public class AlbumDetailResult {
    private AudioAlbum album;
    private List<AudioTag> programs;

    public AudioAlbum getAlbum() {
        return album;
    }

    public List<AudioTag> getPrograms() {
        return programs;
    }
}
