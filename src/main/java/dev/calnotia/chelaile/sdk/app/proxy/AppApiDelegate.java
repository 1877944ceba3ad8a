/*
 * Forwards every AppApi call to a wrapped AppApi and keeps one shared instance. That instance is
 * built on first use, either around an override given through setOverride or around a default
 * AppApiClient. Each forwarding method checks that the delegate is not null and then passes its
 * arguments through unchanged. With no delegate, the void methods do nothing and the Cancelable
 * methods return null. setOverride only affects the next build of the shared instance, so it has
 * to come before the first getInstance call or be followed by clearOverride.
 */
package dev.calnotia.chelaile.sdk.app.proxy;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkData;
import dev.calnotia.chelaile.sdk.app.api.AppListData;
import dev.calnotia.chelaile.sdk.app.api.AppAdTaskData;
import dev.calnotia.chelaile.sdk.app.api.MinePageData;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityInfoData;
import dev.calnotia.chelaile.sdk.app.api.PopRemindData;
import dev.calnotia.chelaile.sdk.app.api.WarningListData;
import dev.calnotia.chelaile.sdk.app.api.LocalCityData;
import dev.calnotia.chelaile.sdk.app.api.VersionUpdateData;
import dev.calnotia.chelaile.sdk.app.api.UdidFilterData;
import dev.calnotia.chelaile.sdk.app.api.TabActivitiesData;
import dev.calnotia.chelaile.sdk.app.api.ActivityCenterData;
import dev.calnotia.chelaile.sdk.app.api.CityListData;
import dev.calnotia.chelaile.sdk.app.api.ConfigureTagData;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeData;
import dev.calnotia.chelaile.sdk.app.api.RedPacketData;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.api.TagTitleData;
import dev.calnotia.chelaile.sdk.app.api.PutConfigData;
import dev.calnotia.chelaile.sdk.app.api.PeriodReadLogData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.query.api.AdsSettingData;
import dev.calnotia.chelaile.sdk.query.api.HpPopRemarkData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;

/**
 * The shared instance and any wrapper made with the public constructor route calls in the same
 * way; only the delegate field decides where a call goes.
 */
public class AppApiDelegate implements AppApi {

    /**
     * This field is read only inside getInstance, and only while no instance is cached, so
     * changing it later leaves the existing instance on the old delegate.
     */
    private static AppApi override;
    /**
     * Holds the cached result of getInstance, which stays the same object until clearOverride sets
     * it back to null.
     */
    private static AppApi instance;

    /**
     * This setter does not reset instance. For example, after setOverride(a) and then
     * getInstance(), a later setOverride(b) still leaves getInstance returning the wrapper around
     * a until clearOverride runs.
     */
    public static void setOverride(final AppApi override) {
        AppApiDelegate.override = override;
    }

    // Drops the cached instance only; a set override stays in place.
    public static void clearOverride() {
        // The next getInstance call then rebuilds the instance. It uses the override if one is
        // set, and otherwise it constructs a fresh default client.
        AppApiDelegate.instance = null;
    }

    /**
     * Builds the shared instance lazily on first call. Both branches wrap the chosen AppApi in a
     * new AppApiDelegate with a null fallback.
     */
    public static AppApi getInstance() {
        // The override takes precedence over the default, so when it is set no AppApiClient is
        // created at all.
        if (instance == null) {
            if (override != null) {
                instance = new AppApiDelegate(override, null);
            } else {
                // The default client is built from ChelaileApplication.getInstance() at this
                // point, so the application must be available before the first getInstance call.
                // ApiConfig.DEFAULT is fixed into the client here and is not read again.
                instance = new AppApiDelegate(new AppApiClient(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()), null);
            }
        }
        // This value is non-null whenever this line is reached, because both branches assign a
        // newly created wrapper.
        return instance;
    }

    /**
     * This is the target of every forwarding call below. The public constructor accepts null here,
     * and in that case every method turns into a no-op or returns null.
     */
    private AppApi delegate;
    private AppApi fallback;

    /**
     * The constructor stores the given references as they are and checks neither one for null, so
     * null handling happens per call instead.
     */
    public AppApiDelegate(final AppApi delegate, final AppApi fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }

    @Override
    public void fetchWithQuery(OptionalParam options, AdLoadCallback<CityListData> callback) {
        // With no delegate the callback is never passed anywhere, so a caller waiting on it gets
        // neither a result nor an error.
        if (delegate != null) {
            delegate.fetchWithQuery(options, callback);
        }
    }

    @Override
    public void queryByRecord(LocationInfo location, OptionalParam options, AdLoadCallback<LocalCityData> callback) {
        if (delegate != null) {
            delegate.queryByRecord(location, options, callback);
        }
    }

    @Override
    public void queryByCity(City city, OptionalParam options, AdLoadCallback<CityInfoData> callback) {
        if (delegate != null) {
            delegate.queryByCity(city, options, callback);
        }
    }

    @Override
    public void queryByCityAndKey(City city, String key, OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryByCityAndKey(city, key, options, callback);
        }
    }

    @Override
    public void loadHistory(OptionalParam options, AdLoadCallback<WarningListData> callback) {
        if (delegate != null) {
            delegate.loadHistory(options, callback);
        }
    }

    @Override
    public void cancelAll(OptionalParam options) {
        // When delegate is null nothing is cancelled, and because the method returns void the
        // caller gets no sign of this.
        if (delegate != null) {
            delegate.cancelAll(options);
        }
    }

    @Override
    public void loadSubscriptions(OptionalParam options, AdLoadCallback<TagTitleData> callback) {
        if (delegate != null) {
            delegate.loadSubscriptions(options, callback);
        }
    }

    @Override
    public void loadNearby(OptionalParam options, AdLoadCallback<UdidFilterData> callback) {
        if (delegate != null) {
            delegate.loadNearby(options, callback);
        }
    }

    @Override
    public void loadRoutes(OptionalParam options, AdLoadCallback<ConfigureTagData> callback) {
        if (delegate != null) {
            delegate.loadRoutes(options, callback);
        }
    }

    @Override
    public void loadNotices(OptionalParam options, AdLoadCallback<TabActivitiesData> callback) {
        if (delegate != null) {
            delegate.loadNotices(options, callback);
        }
    }

    @Override
    public void loadBanners(OptionalParam options, AdLoadCallback<MinePageData> callback) {
        if (delegate != null) {
            delegate.loadBanners(options, callback);
        }
    }

    @Override
    public void loadPopups(OptionalParam options, AdLoadCallback<ActivityCenterData> callback) {
        if (delegate != null) {
            delegate.loadPopups(options, callback);
        }
    }

    @Override
    public void loadSplash(OptionalParam options, AdLoadCallback<RedPacketData> callback) {
        if (delegate != null) {
            delegate.loadSplash(options, callback);
        }
    }

    @Override
    public void loadTips(OptionalParam options, AdLoadCallback<PeriodReadLogData> callback) {
        if (delegate != null) {
            delegate.loadTips(options, callback);
        }
    }

    @Override
    public void loadHomeCards(OptionalParam options, AdLoadCallback<PopRemindData> callback) {
        if (delegate != null) {
            delegate.loadHomeCards(options, callback);
        }
    }

    @Override
    public void loadFeeds(OptionalParam options, AdLoadCallback<PopRemindData> callback) {
        if (delegate != null) {
            delegate.loadFeeds(options, callback);
        }
    }

    @Override
    public void loadMessages(OptionalParam options, AdLoadCallback<VersionUpdateData> callback) {
        if (delegate != null) {
            delegate.loadMessages(options, callback);
        }
    }

    @Override
    public void queryByName(String keyword, OptionalParam options, AdLoadCallback<LineNoticeData> callback) {
        if (delegate != null) {
            delegate.queryByName(keyword, options, callback);
        }
    }

    @Override
    public void getStatus(OptionalParam options, AdLoadCallback<StatusData> callback) {
        if (delegate != null) {
            delegate.getStatus(options, callback);
        }
    }

    // Each Cancelable method hands back the delegate's Cancelable.
    @Override
    public Cancelable reportClick(OptionalParam options, QueryApi.Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            // The delegate's handle is passed on, so the returned value can be used to
            // stop the request.
            return delegate.reportClick(options, callback);
        }
        // Without a delegate this branch hands back no handle, so callers must check for null
        // before calling cancel on the result.
        return null;
    }

    @Override
    public Cancelable hpPopRemark(OptionalParam options,
                                  QueryApi.Callback<HpPopRemarkData> callback) {
        if (delegate != null) {
            return delegate.hpPopRemark(options, callback);
        }
        // When no delegate is set this returns null as reportClick does, and the QueryApi.Callback
        // is dropped without ever being called.
        return null;
    }

    @Override
    public Cancelable fetchByType(int type, OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            // The int type goes to the delegate exactly as given, and no range check happens at
            // this level.
            return delegate.fetchByType(type, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAdTask(OptionalParam options, AdLoadCallback<AppAdTaskData> callback) {
        if (delegate != null) {
            return delegate.getAdTask(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable preloadSplash(OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.preloadSplash(options, callback);
        }
        // The three cache and preload methods in this stretch share one pattern: they forward when
        // a delegate exists and otherwise return null, with the callback never invoked.
        return null;
    }

    @Override
    public Cancelable warmUpCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.warmUpCache(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryByTag(String tag, OptionalParam options, AdLoadCallback<PutConfigData> callback) {
        if (delegate != null) {
            // The tag string is forwarded as is, and that includes a null tag.
            return delegate.queryByTag(tag, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable refreshCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.refreshCache(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable fetchByTypeAndKey(int type, String key, OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            // Both type and key go through untouched, so fetchByTypeAndKey(3, null, ...) reaches
            // the delegate with a null key.
            return delegate.fetchByTypeAndKey(type, key, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable preLoad(OptionalParam options, AdLoadCallback<PreLoadSdkData> callback) {
        if (delegate != null) {
            return delegate.preLoad(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryCards(OptionalParam options, AdLoadCallback<AdsSettingData> callback) {
        if (delegate != null) {
            return delegate.queryCards(options, callback);
        }
        // Whether this request ran can only be seen from a non-null return, since a missing
        // delegate yields null and no callback.
        return null;
    }

    @Override
    public Cancelable getAd(OptionalParam options, AdLoadCallback<AdEntity> callback) {
        if (delegate != null) {
            return delegate.getAd(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAdConfig(OptionalParam options, AdLoadCallback<AppListData> callback) {
        if (delegate != null) {
            return delegate.getAdConfig(options, callback);
        }
        // As the last of the Cancelable group, this method behaves like the others: it returns
        // null rather than a no-op Cancelable when no delegate exists.
        return null;
    }
}
