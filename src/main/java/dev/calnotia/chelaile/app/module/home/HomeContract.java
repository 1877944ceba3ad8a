/*
 * MVP contract for the home page, pairing a presenter interface with the view interface it works
 * against. The presenter is typed to HomeView through BasePresenter2. The view also extends
 * StateView with Object content and RequestError failures, so loading, content and error states go
 * through that shared interface. Only signatures are declared here; behavior lives in the
 * implementing classes.
 */
package dev.calnotia.chelaile.app.module.home;

import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.home.adapter.item.FavoriteLineItem;
import dev.calnotia.chelaile.app.module.home.listener.SiteLineListener;
import dev.calnotia.chelaile.app.widget.dynamic.DynamicItem;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityItem;
import dev.calnotia.chelaile.sdk.app.api.HomeNotice;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.HomeBannerEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.widget.StateView;

import java.util.List;

public class HomeContract {

    /**
     * Declares the home page's loading, refreshing, polling, click-handling and deletion
     * operations for nearby lines and stations.
     */
    public interface HomePresenter extends BasePresenter2<HomeView> {
        void reload();

        void refreshNow();

        void onListSettled();

        boolean shouldShowAd();

        void onTabSelected(int pCurrentLineId, int pLineId);

        void handleLineClick(NearStationEntity pStn, NearLineEntity pLine, int pPosition);

        void handleStationClick(NearStationEntity pStn);

        void loadData(int pLineId);


        void refreshLines(int pLineId);

        void startPolling();

        void stopPolling();
        void refreshHeader();

        void onPageShown();

        void onNearLineHeaderClick();

        void setVisible(boolean isAlarm);

        void loadSupplementData();

        void openSearch();

        void onScrollIdle();

        void openNotices();

        void loadHeaderData();

        void handleLineAction(NearLineEntity pLine);

        void deleteLine(NearLineEntity pLine);

        void handleStationAction(NearStationEntity pStn);

        void handleStationExpand(NearStationEntity pStn);
    }

    /**
     * Callbacks that results are pushed into; getVisibleNearLines is the only method declared here
     * that hands data back to the caller.
     */
    public interface HomeView extends BaseView, StateView<Object, RequestError> {
        void onRefreshRequested();

        void onHomeTabReset();

        void showLocationTip();

        void showBusTip();

        void onNearbyEmpty();

        void onNearbyCleared();

        void backToTop();

        void showRouteTip();

        void startHeaderAnim();

        void stopHeaderAnim();

        void hideRelationCityBar();

        void clearNearLines();

        void onFavoritesEmpty();

        void onFavoritesReset();

        void hideCityWarning();

        void onCityChanged();

        void onNearbyLoaded(String pString);

        void showRelationCity(City pCity);

        void updateCityName(City city);

        List<NearLineEntity> getVisibleNearLines();

        void showCityWarning(City pCity);

        void onCitiesLoaded(List<CityItem> pItems, boolean isNewCity);
        /**
         * Delivers, in one call, the nearby lines together with the reminder lines, collected
         * stations as a raw List, the int currentCity, the city name and two status ints.
         */
        void onLinesLoaded(List<NearLineEntity> lines, int currentCity, List<NearLineEntity> remindLineList, List collectedStations, String pCityName, int homeStatus, int alarmStatus);

        void addNearLine(NearLineEntity line);

        void showDeleteLineDialog(NearLineEntity line);

        void onBannersLoaded(List<HomeBannerEntity> banners);

        void bindNoticeCard(NoticeEntity notice);

        /**
         * The favorite and nearby line updates both pass the changed item together with the
         * listener to attach to it.
         */
        void onFavoriteLineChanged(FavoriteLineItem item, SiteLineListener l);

        void onNearbyLineUpdated(FavoriteLineItem item, SiteLineListener l);


        void onNoticesLoaded(boolean notMessagePage, List<HomeNotice> noticeList);

        void onNoticeVisible(boolean isAlarm);

        void showMessage(String text);

        /**
         * Passes the container the ad should be shown in, along with the notice text and the ad
         * data.
         */
        void onAdLoaded(String noticeContent,AdWrapper adWrapper, ViewGroup adViewContainer);

        void onDynamicLoaded(List<DynamicItem> entries);
    }
}
