package dev.calnotia.chelaile.sdk.app.api;

import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;

import java.util.List;

/** Warnings in force in the current city. */
public class WarningListData {
    private List<NoticeEntity> notices;

    public List<NoticeEntity> getNotices() {
        return notices;
    }
}
