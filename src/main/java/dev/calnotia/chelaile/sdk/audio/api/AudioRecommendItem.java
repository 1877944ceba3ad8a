/*
 * One album inside a recommend block, carrying only the id, title and cover needed to show it.
 */
package dev.calnotia.chelaile.sdk.audio.api;

/** One recommended album of a recommend block. */
public class AudioRecommendItem {
    private String albumId;
    private String title;
    private String coverUrl;

    public String getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
