/*
 * Holds the notice list parsed from a station-notice answer. getNotices returns the stored list
 * itself, not a copy.
 */
package dev.calnotia.chelaile.sdk.notice.api;

import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;

import java.util.List;

/** The notices that concern one station. */
public class NoticeListEntity {
    private List<LineNoticeEntity> notices;

    public List<LineNoticeEntity> getNotices() {
        return notices;
    }
}
