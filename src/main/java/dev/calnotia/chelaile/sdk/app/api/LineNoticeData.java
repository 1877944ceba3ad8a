package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** The notices of one line. */
public class LineNoticeData {
    private List<LineNoticeEntity> notices;

    public List<LineNoticeEntity> getNotices() {
        return notices;
    }
}
