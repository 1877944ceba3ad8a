/*
 * Holds one page of short videos as a list of Video items, each with an id, title, cover URL and
 * playback URL, all read through getters.
 */
package dev.calnotia.chelaile.app.module.pastime.entity;

import java.util.List;

/** A page of short videos. */
public class VideoListEntity {
    /**
     * May be null; the pastime fragments check for null and empty before reading it.
     */
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public static class Video {
        private String id;
        private String title;
        private String coverUrl;
        private String videoUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
