package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** Warnings in force in the current city. */
public class WarningListData {
    private List<LineNoticeEntity> notices;

    public List<LineNoticeEntity> getNotices() {
        return notices;
    }
}
