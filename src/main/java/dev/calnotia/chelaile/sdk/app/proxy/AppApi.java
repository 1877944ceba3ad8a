/*
 * Declares the requests that the app layer exposes. Each request takes an OptionalParam and a
 * callback typed to its result data, and some also take a location, city, key, tag, keyword or int
 * type. The methods come in two shapes. Those that return void give the caller no handle on the
 * request, while those that return Cancelable hand one back. cancelAll is the only method without
 * a callback, and every other method except reportClick and hpPopRemark takes an AdLoadCallback.
 */
package dev.calnotia.chelaile.sdk.app.proxy;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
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
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.query.api.AdsSettingData;
import dev.calnotia.chelaile.sdk.query.api.HpPopRemarkData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;

/**
 * AppApiDelegate implements this interface by forwarding each method to another AppApi held in its
 * delegate field.
 */
public interface AppApi {

    /**
     * fetchByType and fetchByTypeAndKey both use AdLoadCallback<ProgramLogResult>; the second one
     * adds a String key beside the int type.
     */
    Cancelable fetchByType(int type, OptionalParam options,
                           AdLoadCallback<ProgramLogResult> callback);

    /**
     * This query takes a LocationInfo, while queryByCity and queryByCityAndKey take a City
     * instead.
     */
    void queryByRecord(LocationInfo location, OptionalParam options,
                       AdLoadCallback<LocalCityData> callback);

    void queryByCity(City city, OptionalParam options, AdLoadCallback<CityInfoData> callback);

    void queryByCityAndKey(City city, String key, OptionalParam options,
                           AdLoadCallback<ProgramLogResult> callback);

    /**
     * No callback is passed here, so nothing reports back when it completes; it takes the options
     * alone.
     */
    void cancelAll(OptionalParam options);

    /**
     * From loadHistory through loadMessages, every method takes only options and a callback and
     * returns void, so none of them can be stopped through a returned handle.
     */
    void loadHistory(OptionalParam options, AdLoadCallback<WarningListData> callback);

    void loadSubscriptions(OptionalParam options, AdLoadCallback<TagTitleData> callback);

    void loadNearby(OptionalParam options, AdLoadCallback<UdidFilterData> callback);

    void loadRoutes(OptionalParam options, AdLoadCallback<ConfigureTagData> callback);

    void loadNotices(OptionalParam options, AdLoadCallback<TabActivitiesData> callback);

    void loadBanners(OptionalParam options, AdLoadCallback<MinePageData> callback);

    void loadPopups(OptionalParam options, AdLoadCallback<ActivityCenterData> callback);

    void loadSplash(OptionalParam options, AdLoadCallback<RedPacketData> callback);

    void loadTips(OptionalParam options, AdLoadCallback<PeriodReadLogData> callback);

    /**
     * loadHomeCards and loadFeeds both deliver PopRemindData, so one handler can process either result.
     */
    void loadHomeCards(OptionalParam options, AdLoadCallback<PopRemindData> callback);

    void loadFeeds(OptionalParam options, AdLoadCallback<PopRemindData> callback);

    void loadMessages(OptionalParam options, AdLoadCallback<VersionUpdateData> callback);

    /**
     * This is the only load-style method that takes a free-text keyword alongside the options.
     */
    void queryByName(String keyword, OptionalParam options, AdLoadCallback<LineNoticeData> callback);

    void getStatus(OptionalParam options, AdLoadCallback<StatusData> callback);

    /**
     * reportClick and hpPopRemark take a QueryApi.Callback instead of an AdLoadCallback, so a
     * caller can't pass the same callback object used for the other methods.
     */
    Cancelable reportClick(OptionalParam options,
                           QueryApi.Callback<ProgramLogResult> callback);

    Cancelable hpPopRemark(OptionalParam options,
                           QueryApi.Callback<HpPopRemarkData> callback);

    /**
     * From getAdTask through getAdConfig, every method returns a Cancelable that the caller can
     * keep in order to stop the request.
     */
    Cancelable getAdTask(OptionalParam options, AdLoadCallback<AppAdTaskData> callback);

    /**
     * preloadSplash, warmUpCache and refreshCache all report through
     * AdLoadCallback<ProgramLogResult>, the same callback type that fetchByType uses.
     */
    Cancelable preloadSplash(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    Cancelable warmUpCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    /**
     * Like queryByName, this method carries one extra String, but it returns a Cancelable rather
     * than void.
     */
    Cancelable queryByTag(String tag, OptionalParam options, AdLoadCallback<PutConfigData> callback);

    Cancelable refreshCache(OptionalParam options, AdLoadCallback<ProgramLogResult> callback);

    Cancelable fetchByTypeAndKey(int type, String key, OptionalParam options,
                                 AdLoadCallback<ProgramLogResult> callback);

    Cancelable preLoad(OptionalParam options, AdLoadCallback<PreLoadSdkData> callback);

    Cancelable queryCards(OptionalParam options, AdLoadCallback<AdsSettingData> callback);

    Cancelable getAd(OptionalParam options, AdLoadCallback<AdEntity> callback);

    Cancelable getAdConfig(OptionalParam options, AdLoadCallback<AppListData> callback);

    /**
     * This method sits after the Cancelable group but returns void, so no handle comes back for
     * stopping it.
     */
    void fetchWithQuery(OptionalParam options, AdLoadCallback<CityListData> callback);
}
