package dev.calnotia.chelaile.app.module;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.transit.api.DestEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

/**
 * The main panel's logic: reports each tab shown, passes interstitials to the view and turns the
 * POI card's actions into transit routes.
 */
public class PanelHostPresenterImpl extends BasePresenter<PanelHostContract.PanelHostView>
        implements PanelHostContract.PanelHostPresenter {
    private static final String[] TAB_NAMES = {"首页", "出行", "车币", "我的"};
    private final Activity activity;
    private AdLayout adLayout;
    private String adTrace;
    private Poi selectedPoi;
    private DestEntity startNearestDest;
    private DestEntity endNearestDest;
    private boolean interstitialHandled;

    public PanelHostPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setAdLayout(AdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onFirstStart() {
        adTrace = AdStatsUtil.startTrace(activity, "28");
        // The server's toggles (energy page, status bar, bus-on-time style) are stored for the tabs to read.
        AppApiDelegate.getInstance().getStatus(null, new AdLoadCallback<StatusData>() {
            @Override
            public void onSuccess(StatusData data) {
                AppPreferences.getInstance(activity).setAppStatusData(data);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void onTabShow(int index, String refer) {
        AdStatistics.onTabClick(activity, TAB_NAMES[index], refer);
    }

    @Override
    public void onEnergyTabClick(int[] clickPoints) {
        AdStatistics.onBottomTabClick(activity, TAB_NAMES[2], 2);
    }

    @Override
    public void onPoiSelected(Poi poi) {
        selectedPoi = poi;
    }

    @Override
    public DestEntity getStartNearestDest() {
        return startNearestDest;
    }

    @Override
    public DestEntity getEndNearestDest() {
        return endNearestDest;
    }

    @Override
    public void confirmReplace(int bottomTab) {
        if (getView() != null) {
            getView().resetBottomTabs();
        }
    }

    @Override
    public void closePoi() {
        selectedPoi = null;
        if (activity instanceof PanelHostActivity) {
            ((PanelHostActivity) activity).hidePoiInfo();
        }
    }

    @Override
    public void setAsStart() {
        CllRouter.routeToTransitHomeWithStart(activity, selectedPoi);
    }

    @Override
    public void setAsEnd() {
        CllRouter.routeToTransitHomeWithEnd(activity, selectedPoi);
    }

    @Override
    public void setAsHome() {
        CllRouter.routeToCommuterSetting(activity);
    }

    @Override
    public void setAsCompany() {
        CllRouter.routeToCommuterSetting(activity);
    }

    @Override
    public void searchNearby() {
        CllRouter.routeToToNear(activity);
    }

    @Override
    public void planRoute() {
        CllRouter.routeToTransitHome(activity, null, selectedPoi);
    }

    @Override
    public String getAdParams() {
        return adTrace;
    }

    @Override
    public void prepareInterstitial(AdWrapper ad, Drawable icon, AdConfig config) {
        interstitialHandled = false;
        if (getView() != null) {
            getView().showInterstitialDialog(ad, icon, config);
        }
    }

    @Override
    public void onInterstitialHandled() {
        interstitialHandled = true;
    }

    @Override
    public void onInterstitialClosed(AdWrapper ad) {
        interstitialHandled = true;
        if (getView() != null) {
            getView().dismissInterstitialDialog();
        }
    }
}
