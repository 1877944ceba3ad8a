/*
 * One program of an album, read-only after parsing; programId and albumId tie it to its album, and
 * playUrl is where it plays from.
 */
package dev.calnotia.chelaile.sdk.audio.api;

/** An audio program (track) of an album. */
public class AudioTag {
    private String programId;
    private String albumId;
    private String title;
    private int duration;
    private String playUrl;

    public String getProgramId() {
        return programId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
