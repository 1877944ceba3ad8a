package dev.calnotia.chelaile.sdk.app.proxy;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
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
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.query.api.CardData;
import dev.calnotia.chelaile.sdk.query.api.ConfigData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;

/**
 * Contract for the app-side requests. Results come back through the callback, not the return
 * value. A returned Cancelable may be null, since AppApiDelegate returns null from most of these
 * methods, so callers should check it before use.
 */
public interface AppApi {

    /**
     * fetchByType shares the ProgramLogResult callback type with queryByCityAndKey, preloadSplash,
     * warmUpCache, refreshCache and fetchByTypeAndKey, so one callback class can serve all six.
     */
    Cancelable fetchByType(int type, OptionalParam options,
                           AdLoadCallback<ProgramLogResult> callback);

    void queryLocation(LocationInfo location, OptionalParam options,
                       AdLoadCallback<LocationQueryData> callback);

    void queryByCity(City city, OptionalParam options, AdLoadCallback<CityData> callback);

    void queryByCityAndKey(City city, String key, OptionalParam options,
                           AdLoadCallback<ProgramLogResult> callback);

    /**
     * cancelAll takes no callback and returns nothing, so a caller gets no signal when it has
     * taken effect.
     */
    void cancelAll(OptionalParam options);

    void loadHistory(OptionalParam options, AdLoadCallback<HistoryData> callback);

    void loadSubscriptions(OptionalParam options, AdLoadCallback<SubscriptionData> callback);

    void loadNearby(OptionalParam options, AdLoadCallback<NearbyData> callback);

    void loadRoutes(OptionalParam options, AdLoadCallback<RouteData> callback);

    void loadNotices(OptionalParam options, AdLoadCallback<NoticeData> callback);

    void loadBanners(OptionalParam options, AdLoadCallback<BannerData> callback);

    void loadPopups(OptionalParam options, AdLoadCallback<PopupData> callback);

    void loadSplash(OptionalParam options, AdLoadCallback<SplashData> callback);

    void loadTips(OptionalParam options, AdLoadCallback<TipData> callback);

    /**
     * loadHomeCards and loadFeeds both deliver FeedData, so one handler can process either result.
     */
    void loadHomeCards(OptionalParam options, AdLoadCallback<FeedData> callback);

    void loadFeeds(OptionalParam options, AdLoadCallback<FeedData> callback);

    void loadMessages(OptionalParam options, AdLoadCallback<MessageData> callback);

    void queryByName(String keyword, OptionalParam options, AdLoadCallback<SearchData> callback);

    void getStatus(OptionalParam options, AdLoadCallback<StatusData> callback);

    /**
     * fetchStatus and fetchConfig take a QueryApi.Callback instead of an AdLoadCallback, so a
     * caller can't pass the same callback object used for the other methods.
     */
    Cancelable fetchStatus(OptionalParam options,
                           QueryApi.Callback<ProgramLogResult> callback);

    Cancelable fetchConfig(OptionalParam options,
                           QueryApi.Callback<ConfigData> callback);

    Cancelable getAdTask(OptionalParam options, AdLoadCallback<AppAdTaskData> callback);

    Cancelable preloadSplash(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    Cancelable warmUpCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    Cancelable queryByTag(String tag, OptionalParam options, AdLoadCallback<TagData> callback);

    Cancelable refreshCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    Cancelable fetchByTypeAndKey(int type, String key, OptionalParam options,
                                 AdLoadCallback<ProgramLogResult> callback);

    Cancelable preLoad(OptionalParam options, AdLoadCallback<PreLoadSdkData> callback);

    Cancelable queryCards(OptionalParam options, AdLoadCallback<CardData> callback);

    Cancelable getAd(OptionalParam options, AdLoadCallback<AdEntity> callback);

    Cancelable getAdConfig(OptionalParam options, AdLoadCallback<AdConfigData> callback);

    void fetchWithQuery(OptionalParam options, AdLoadCallback<QueryData> callback);
}
