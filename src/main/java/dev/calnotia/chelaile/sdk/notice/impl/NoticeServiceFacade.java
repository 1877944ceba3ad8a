/*
 * Gives one lazily built NoticeService per process that forwards station-notice queries to a
 * delegate. An override is used only if it is set before the first getInstance, or if reset runs
 * after it. Otherwise the delegate is a NoticeServiceImpl built from the application context,
 * ApiConfig.DEFAULT and the application as params provider.
 */
package dev.calnotia.chelaile.sdk.notice.impl;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.notice.api.NoticeListEntity;

/**
 * 公告服务
 */

public class NoticeServiceFacade implements NoticeService {

    /**
     * Typed as the NoticeService interface, so getInstance exposes only the service methods, not
     * the facade's constructor-set fields.
     */
    private static NoticeService instance;
    private static NoticeService overrideService;
    private NoticeService delegate;
    private NoticeService fallback;

    public static void setOverride(NoticeService service) {
        overrideService = service;
    }

    /**
     * Clears the cache only; the next getInstance rebuilds the facade and its delegate.
     */
    public static void reset() {
        instance = null;
    }

    public static NoticeService getInstance() {
        if (instance == null) {
            if (overrideService != null) {
                instance = new NoticeServiceFacade(overrideService, null);
            } else {
                instance = new NoticeServiceFacade(
                        new NoticeServiceImpl(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()), null);
            }
        }
        return instance;
    }

    public NoticeServiceFacade(NoticeService delegate, NoticeService fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }


    @Override
    public Cancelable getNoticesByStation(String stationName, OptionalParam param, NoticeCallback<NoticeListEntity> callback) {
        // With no delegate the method returns null and never calls the callback.
        if (delegate != null) {
            return delegate.getNoticesByStation(stationName, param, callback);
        }
        return null;
    }
}
