/*
 * Declares the view and presenter halves of the main panel. The view shows the bottom tabs, update
 * offers, interstitial ads and their dialog, the POI card and toasts. The presenter takes the
 * panel's start, tab and POI-card events and answers them through the view. PanelHostPresenterImpl
 * reaches the view through getView() and checks it for null before each call.
 */
package dev.calnotia.chelaile.app.module;

import android.graphics.drawable.Drawable;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.toolbox.CustomAppUpdateInfo;
import dev.calnotia.chelaile.lib.toolbox.UpdateCallback;
import dev.calnotia.chelaile.sdk.app.api.StatusItem;
import dev.calnotia.chelaile.sdk.transit.api.DestEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

/** The main panel: its bottom tabs, interstitial ads, app update and the POI card. */
public interface PanelHostContract {

    interface PanelHostView extends BaseView {
        void resetBottomTabs();

        void showAppUpdate(CustomAppUpdateInfo appUpdateInfo, UpdateCallback callback);

        void showArticleOpened();

        void showArticleUpdated();

        void showArticleRefreshed();

        void showTabRefreshing();

        void showTabNormal();

        void showTabLoading();

        /**
         * As PanelHostPresenterImpl calls it, isShowRedDot is true only for an unseen item without
         * tag text, and tagText is null once the item's timeStamp has been seen. The item's normal
         * icon also goes in as bottomItemNormalIcon.
         */
        void showCenterTab(String title, String desc, boolean isShowRedDot, String tagText, String resDesc, int tabIndex,
                           Drawable normal, Drawable selected, long timeStamp, Drawable bottomItemNormalIcon, StatusItem statusItem);

        void finishPage();

        void showPoiInfo(Poi startPoi, DestEntity startNearestDest, DestEntity endNearestDest, DestEntity roundDestInfo);

        void showReplaceConfirm(String desc, int bottomTab);

        void showToast(String content);

        void showFeedbackEntry(String defaultWord, int height);

        void requestStoragePermissionAgain();

        /**
         * Called once the ad's picture has loaded or failed to load; icon is null on failure.
         */
        void showInterstitialAd(AdWrapper adWrapper, Drawable icon, AdConfig config);

        /**
         * prepareInterstitial opens this dialog, and onInterstitialClosed dismisses it.
         */
        void showInterstitialDialog(AdWrapper ad, Drawable imgDrawable, AdConfig config);

        void dismissInterstitialDialog();

        void closeInterstitialAd(AdWrapper ad);

        void showEnergyTip();

        void hideEnergyTip();

        void removeChatFragment();
    }

    interface PanelHostPresenter extends BasePresenter2<PanelHostView> {
        /**
         * The layout given here is passed to each interstitial request the presenter makes.
         */
        void setAdLayout(AdLayout adLayout);

        void onFirstStart();

        /**
         * index selects one of the four tabs, 0 to 3.
         */
        void onTabShow(int index, String refer);

        void onEnergyTabClick(int[] clickPoints);

        void onPoiSelected(Poi poi);

        DestEntity getStartNearestDest();

        DestEntity getEndNearestDest();

        void confirmReplace(int bottomTab);

        void closePoi();

        void setAsStart();

        void setAsEnd();

        void setAsHome();

        void setAsCompany();

        void searchNearby();

        void planRoute();

        String getAdParams();

        void prepareInterstitial(AdWrapper ad, Drawable icon, AdConfig config);

        void onInterstitialHandled();

        void onInterstitialClosed(AdWrapper ad);
    }
}
