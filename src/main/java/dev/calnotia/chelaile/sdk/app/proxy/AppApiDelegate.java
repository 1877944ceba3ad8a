package dev.calnotia.chelaile.sdk.app.proxy;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkData;
import dev.calnotia.chelaile.sdk.app.api.AdConfigData;
import dev.calnotia.chelaile.sdk.app.api.AppAdTaskData;
import dev.calnotia.chelaile.sdk.app.api.BannerData;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityData;
import dev.calnotia.chelaile.sdk.app.api.FeedData;
import dev.calnotia.chelaile.sdk.app.api.HistoryData;
import dev.calnotia.chelaile.sdk.app.api.LocationQueryData;
import dev.calnotia.chelaile.sdk.app.api.MessageData;
import dev.calnotia.chelaile.sdk.app.api.NearbyData;
import dev.calnotia.chelaile.sdk.app.api.NoticeData;
import dev.calnotia.chelaile.sdk.app.api.PopupData;
import dev.calnotia.chelaile.sdk.app.api.QueryData;
import dev.calnotia.chelaile.sdk.app.api.RouteData;
import dev.calnotia.chelaile.sdk.app.api.SearchData;
import dev.calnotia.chelaile.sdk.app.api.SplashData;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.api.SubscriptionData;
import dev.calnotia.chelaile.sdk.app.api.TagData;
import dev.calnotia.chelaile.sdk.app.api.TipData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.query.api.CardData;
import dev.calnotia.chelaile.sdk.query.api.ConfigData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;

/**
 * Forwards every AppApi call to one wrapped AppApi. Results come from the delegate, and this class
 * adds no checks or retries of its own.
 */
public class AppApiDelegate implements AppApi {

    /**
     * override is read only when getInstance builds a new instance. The built instance is cached
     * until clearOverride nulls it.
     */
    private static AppApi override;
    private static AppApi instance;

    /**
     * Takes effect only the next time getInstance builds an instance. If one is already cached,
     * call clearOverride afterwards, or the old delegate keeps serving calls. Setting null and
     * then clearing brings back the default AppApiClient.
     */
    public static void setOverride(final AppApi override) {
        AppApiDelegate.override = override;
    }

    // Drops the cached instance only; a set override stays in place.
    public static void clearOverride() {
        AppApiDelegate.instance = null;
    }

    /**
     * Builds the shared instance lazily on first call. Both branches wrap the chosen AppApi in a
     * new AppApiDelegate with a null fallback. So callers get this class's null returns for
     * Cancelable methods even when the override itself returns handles.
     */
    public static AppApi getInstance() {
        if (instance == null) {
            if (override != null) {
                instance = new AppApiDelegate(override, null);
            } else {
                // The default client is built from ChelaileApplication.getInstance() at this
                // point, so the application must be available before the first getInstance call.
                // ApiConfig.defaultConfig is fixed into the client here and is not read again.
                instance = new AppApiDelegate(new AppApiClient(ChelaileApplication.getInstance().getApp(), ApiConfig.defaultConfig, ChelaileApplication.getInstance()), null);
            }
        }
        return instance;
    }

    private AppApi delegate;
    private AppApi fallback;

    /**
     * A null delegate turns every method into a no-op: no callback ever fires and every Cancelable
     * method returns null.
     */
    public AppApiDelegate(final AppApi delegate, final AppApi fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }

    @Override
    public void fetchWithQuery(OptionalParam options, AdLoadCallback<QueryData> callback) {
        if (delegate != null) {
            delegate.fetchWithQuery(options, callback);
        }
    }

    @Override
    public void queryLocation(LocationInfo location, OptionalParam options, AdLoadCallback<LocationQueryData> callback) {
        if (delegate != null) {
            delegate.queryLocation(location, options, callback);
        }
    }

    @Override
    public void queryByCity(City city, OptionalParam options, AdLoadCallback<CityData> callback) {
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
    public void loadHistory(OptionalParam options, AdLoadCallback<HistoryData> callback) {
        if (delegate != null) {
            delegate.loadHistory(options, callback);
        }
    }

    /**
     * With a null delegate nothing is cancelled and the call returns silently.
     */
    @Override
    public void cancelAll(OptionalParam options) {
        if (delegate != null) {
            delegate.cancelAll(options);
        }
    }

    @Override
    public void loadSubscriptions(OptionalParam options, AdLoadCallback<SubscriptionData> callback) {
        if (delegate != null) {
            delegate.loadSubscriptions(options, callback);
        }
    }

    @Override
    public void loadNearby(OptionalParam options, AdLoadCallback<NearbyData> callback) {
        if (delegate != null) {
            delegate.loadNearby(options, callback);
        }
    }

    @Override
    public void loadRoutes(OptionalParam options, AdLoadCallback<RouteData> callback) {
        if (delegate != null) {
            delegate.loadRoutes(options, callback);
        }
    }

    @Override
    public void loadNotices(OptionalParam options, AdLoadCallback<NoticeData> callback) {
        if (delegate != null) {
            delegate.loadNotices(options, callback);
        }
    }

    @Override
    public void loadBanners(OptionalParam options, AdLoadCallback<BannerData> callback) {
        if (delegate != null) {
            delegate.loadBanners(options, callback);
        }
    }

    @Override
    public void loadPopups(OptionalParam options, AdLoadCallback<PopupData> callback) {
        if (delegate != null) {
            delegate.loadPopups(options, callback);
        }
    }

    @Override
    public void loadSplash(OptionalParam options, AdLoadCallback<SplashData> callback) {
        if (delegate != null) {
            delegate.loadSplash(options, callback);
        }
    }

    @Override
    public void loadTips(OptionalParam options, AdLoadCallback<TipData> callback) {
        if (delegate != null) {
            delegate.loadTips(options, callback);
        }
    }

    @Override
    public void loadHomeCards(OptionalParam options, AdLoadCallback<FeedData> callback) {
        if (delegate != null) {
            delegate.loadHomeCards(options, callback);
        }
    }

    @Override
    public void loadFeeds(OptionalParam options, AdLoadCallback<FeedData> callback) {
        if (delegate != null) {
            delegate.loadFeeds(options, callback);
        }
    }

    @Override
    public void loadMessages(OptionalParam options, AdLoadCallback<MessageData> callback) {
        if (delegate != null) {
            delegate.loadMessages(options, callback);
        }
    }

    @Override
    public void queryByName(String keyword, OptionalParam options, AdLoadCallback<SearchData> callback) {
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

    // Only preloadSplash and warmUpCache hand back the delegate's Cancelable; the others return null.
    @Override
    public Cancelable fetchStatus(OptionalParam options, QueryApi.Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            // The delegate still starts the request, but its handle is not passed on, so the
            // returned value cannot be used to stop it.
            delegate.fetchStatus(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable fetchConfig(OptionalParam options,
                                  QueryApi.Callback<ConfigData> callback) {
        if (delegate != null) {
            delegate.fetchConfig(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable fetchByType(int type, OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.fetchByType(type, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAdTask(OptionalParam options, AdLoadCallback<AppAdTaskData> callback) {
        if (delegate != null) {
            delegate.getAdTask(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable preloadSplash(OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            // The delegate's handle is passed through as is, so the caller gets whatever the
            // delegate returns, null included.
            return delegate.preloadSplash(options, callback);
        }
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
    public Cancelable queryByTag(String tag, OptionalParam options, AdLoadCallback<TagData> callback) {
        if (delegate != null) {
            delegate.queryByTag(tag, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable refreshCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.refreshCache(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable fetchByTypeAndKey(int type, String key, OptionalParam options, AdLoadCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.fetchByTypeAndKey(type, key, options, callback);
        }
        return null;
    }

    @Override
    public Cancelable preLoad(OptionalParam options, AdLoadCallback<PreLoadSdkData> callback) {
        if (delegate != null) {
            delegate.preLoad(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryCards(OptionalParam options, AdLoadCallback<CardData> callback) {
        if (delegate != null) {
            delegate.queryCards(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAd(OptionalParam options, AdLoadCallback<AdEntity> callback) {
        if (delegate != null) {
            delegate.getAd(options, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAdConfig(OptionalParam options, AdLoadCallback<AdConfigData> callback) {
        if (delegate != null) {
            delegate.getAdConfig(options, callback);
        }
        return null;
    }
}
