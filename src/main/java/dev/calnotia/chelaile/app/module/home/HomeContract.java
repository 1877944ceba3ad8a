package dev.calnotia.chelaile.app.module.home;

import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.home.adapter.data.FavoriteLineItem;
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

/**
 * Groups the home screen's presenter and view interfaces. It holds no state.
 */
public class HomeContract {

    /**
     * Presenter side. BasePresenter2 ties it to a HomeView that it drives.
     */
    public interface HomePresenter extends BasePresenter2<HomeView> {
        void loadHome();

        void refreshHome();

        void refreshNearby();

        boolean isHomeReady();

        /**
         * Takes both the current and the target line id.
         */
        void switchLine(int pCurrentLineId, int pLineId);

        void openLineDetail(NearStationEntity pStn, NearLineEntity pLine, int pPosition);

        void openStationDetail(NearStationEntity pStn);

        void unfollowLine(int pLineId);


        void selectLine(int pLineId);

        void startPolling();

        void stopPolling();
        void refreshLines();

        void checkCityChange();

        void openCitySelector();

        void setAlarmMode(boolean isAlarm);

        void loadNotices();

        void openSearch();

        void openStationMap();

        void openMessages();

        void openScanner();

        void loadBanners();

        void favoriteLine(NearLineEntity pLine);

        void unfavoriteLine(NearLineEntity pLine);

        void favoriteStation(NearStationEntity pStn);

        void unfavoriteStation(NearStationEntity pStn);
    }

    /**
     * View side. It is also a StateView with Object data and RequestError errors, so generic
     * loading and error states use those types.
     */
    public interface HomeView extends BaseView, StateView<Object, RequestError> {
        void showLinesLoading();

        void hideLinesLoading();

        void showLocatingTip();

        void showLocateFailedTip();

        void showNoNearbyLines();

        void showNearbyError();

        void scrollToTop();

        void showGuide();

        void showRefreshing();

        void hideRefreshing();

        void hideGuide();

        void clearLines();

        void showLocationDenied();

        void showCityUnsupported();

        void hideNotice();

        void showTitle(String pString);

        void showCitySwitchTip(City pCity);

        void showCity(City city);

        /**
         * Gives the presenter the lines the view currently holds.
         */
        List<NearLineEntity> getLines();

        void showCityChanged(City pCity);

        void showCityItems(List<CityItem> pItems, boolean isNewCity);
        /**
         * collectedStations is a raw List, so its element type is not checked at compile time.
         */
        void showLines(List<NearLineEntity> lines, int currentCity, List<NearLineEntity> remindLineList, List collectedStations, String pCityName, int homeStatus, int alarmStatus);

        void showLineFavorited(NearLineEntity line);

        void showLineUnfavorited(NearLineEntity line);

        void showBanners(List<HomeBannerEntity> banners);

        void showNotice(NoticeEntity notice);

        void addFavoriteLine(FavoriteLineItem item, SiteLineListener l);

        void updateFavoriteLine(FavoriteLineItem item, SiteLineListener l);


        void showHomeNotices(boolean notMessagePage, List<HomeNotice> noticeList);

        void showAlarmState(boolean isAlarm);

        void showToast(String text);

        /**
         * The caller supplies the container the ad is placed into.
         */
        void showNoticeAd(String noticeContent,AdWrapper adWrapper, ViewGroup adViewContainer);

        void showDynamicEntries(List<DynamicItem> entries);
    }
}
