package dev.calnotia.chelaile.app.module.home;

/** Told how many notices a station has. */
public interface NoticeCountListener {
    void onNoticeCount(String stationId, int count);
}
