package dev.calnotia.chelaile.app.module.pastime;

import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;

/** The short videos the pastime pages share: the overlay and the detail page show the same list. */
public final class PastimeDataStore {
    private static final PastimeDataStore instance = new PastimeDataStore();
    private VideoListEntity data;

    public static PastimeDataStore getInstance() {
        return instance;
    }

    public VideoListEntity getData() {
        return data;
    }

    public void setData(VideoListEntity data) {
        this.data = data;
    }
}
