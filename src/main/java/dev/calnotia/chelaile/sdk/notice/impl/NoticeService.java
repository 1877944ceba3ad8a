/*
 * Contract for station notices: the station is named directly, extras travel in OptionalParam, and
 * results reach NoticeCallback.
 */
package dev.calnotia.chelaile.sdk.notice.impl;

import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.notice.api.NoticeListEntity;

/** Station notices. */
public interface NoticeService {
    Cancelable getNoticesByStation(String stationName, OptionalParam param, NoticeCallback<NoticeListEntity> callback);
}
