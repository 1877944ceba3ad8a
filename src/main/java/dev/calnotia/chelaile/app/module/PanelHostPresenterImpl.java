/*
 * Drives the main panel. At first start it fetches the server status and stores it, rebuilds the
 * bottom tabs when the energy choice changes, and shows each center-tab item; in parallel it
 * fetches version data and offers a newer app version. Each tab shown is logged and sends an
 * interstitial request to the ad script, and only the reply to the latest request reaches the
 * view. The POI card's actions use the POI last passed to onPoiSelected and route to transit
 * pages. Every view call is skipped while getView() is null, because the asynchronous replies can
 * arrive after the view is gone.
 */
package dev.calnotia.chelaile.app.module;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Arrays;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.app.module.jsEngine.JsFunction;
import dev.calnotia.chelaile.app.module.jsEngine.TaskManager;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.lib.toolbox.CustomAppUpdateInfo;
import dev.calnotia.chelaile.lib.toolbox.UpdateCallback;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.api.StatusItem;
import dev.calnotia.chelaile.sdk.app.api.VersionUpdateData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.transit.api.DestEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

/**
 * The main panel's logic: reports each tab shown, asks for its interstitial and passes it to the
 * view, and turns the POI card's actions into transit routes.
 */
public class PanelHostPresenterImpl extends BasePresenter<PanelHostContract.PanelHostView>
        implements PanelHostContract.PanelHostPresenter {
    /**
     * Statistics labels by tab index. onTabShow indexes this array directly, so the index must be
     * 0 to 3.
     */
    private static final String[] TAB_NAMES = {"首页", "出行", "车币", "我的"};
    private final Activity activity;
    private AdLayout adLayout;
    /**
     * Trace of the latest interstitial request. Each newer request replaces it, which is how stale
     * replies are told apart.
     */
    private String adTrace;
    private Poi selectedPoi;
    private DestEntity startNearestDest;
    private DestEntity endNearestDest;
    /**
     * False from prepareInterstitial until the dialog is handled or closed.
     */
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
        // The server's toggles (energy page, status bar, bus-on-time style, permissions asked) are stored for the tabs to read.
        AppApiDelegate.getInstance().getStatus(null, new AdLoadCallback<StatusData>() {
            @Override
            public void onSuccess(StatusData data) {
                AppPreferences prefs = AppPreferences.getInstance(activity);
                StatusData old = prefs.getAppStatusData();
                prefs.setAppStatusData(data);
                // Read by the panel's next start, which then asks for the storage and phone permissions.
                prefs.setSupportStorage(data.isSupportStorage());
                prefs.setSupportPhone(data.isSupportPhone());
                // Tab 2 was chosen from the stored status: a new choice (energy or feed) rebuilds it.
                if (TextUtils.isEmpty(old == null ? null : old.getEnergyUrl()) != TextUtils.isEmpty(data.getEnergyUrl())
                        && getView() != null) {
                    getView().removeChatFragment();
                    getView().resetBottomTabs();
                }
                // A null item list shows no center tabs.
                if (data.getItems() != null) {
                    for (StatusItem item : data.getItems()) {
                        loadCenterTab(item);
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        AppApiDelegate.getInstance().loadMessages(null, new AdLoadCallback<VersionUpdateData>() {
            @Override
            public void onSuccess(VersionUpdateData data) {
                offerUpdate(data);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    /** The tab's icons load first; a tab whose icons fail still shows, without them. */
    private void loadCenterTab(final StatusItem item) {
        // Both URLs load together. On success, icons[0] is the normal icon and icons[1] the
        // selected one, in list order.
        ImageLoader.getInstance(activity).loadDrawables(Arrays.asList(item.getIconUrl(), item.getSelectedIconUrl()),
                new ImageLoader.DrawablesCallback() {
                    @Override
                    public void onSuccess(Drawable... icons) {
                        showCenterTab(item, icons[0], icons[1]);
                    }

                    @Override
                    public void onFailure() {
                        showCenterTab(item, null, null);
                    }
                });
    }

    /** Its tag (or red dot, without a tag) shows until the tab is tapped at this time stamp. */
    private void showCenterTab(StatusItem item, Drawable normal, Drawable selected) {
        if (getView() == null) {
            return;
        }
        // Example: an item stamped 1200 against a stored 1000 for its tab is unseen. A stored 1200
        // or more means seen, so neither the tag nor the dot shows.
        boolean unseen = item.getTimeStamp() > AppPreferences.getInstance(activity).getRedDotForTab(item.getTabIndex());
        getView().showCenterTab(item.getTitle(), item.getDesc(), unseen && TextUtils.isEmpty(item.getTagText()),
                unseen ? item.getTagText() : null, null, item.getTabIndex(), normal, selected, item.getTimeStamp(), normal, item);
    }

    /** Offers the server's version when it is newer than the app's and was not ignored before. */
    private void offerUpdate(final VersionUpdateData data) {
        final AppPreferences prefs = AppPreferences.getInstance(activity);
        // Skipped when the view is gone, when the server version is not newer, or when the user
        // ignored this very version. Ignoring 3.1 hides 3.1, but 3.2 is still offered.
        if (getView() == null || !isNewer(data.getVersion(), appVersion()) || data.getVersion().equals(prefs.getCheckUpdateVersion())) {
            return;
        }
        CustomAppUpdateInfo info = new CustomAppUpdateInfo();
        info.versionName = data.getVersion();
        info.description = data.getDesc();
        info.downloadUrl = data.getUrl();
        info.force = data.isForce();
        getView().showAppUpdate(info, new UpdateCallback() {
            @Override
            public void onUpdate() {
            }

            @Override
            public void onIgnore() {
                prefs.setCheckUpdateVersion(data.getVersion());
            }
        });
    }

    private String appVersion() {
        try {
            // Returns null when the package info cannot be found; isNewer then compares against
            // zeros.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Dotted numbers compared part by part, a missing part counting 0: "2.10" is newer than "2.9". */
    private static boolean isNewer(String version, String current) {
        // A null current version becomes no parts, so any version with a non-zero part counts as
        // newer.
        String[] a = version.split("\\."), b = current == null ? new String[0] : current.split("\\.");
        // Only the server version's parts are walked, so "2.9" against "2.9.1" ends equal and
        // returns false. A part that is not a whole number throws NumberFormatException.
        for (int i = 0; i < a.length; i++) {
            int x = Integer.parseInt(a[i]), y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    @Override
    public void onTabShow(int index, String refer) {
        AdStatistics.onTabClick(activity, TAB_NAMES[index], refer);
        // The tab index maps to ad position 28 + index, so tab 1 asks for "29".
        loadInterstitial(String.valueOf(28 + index));
    }

    /** The shown tab's interstitial (positions 28 to 31) from the ad script; its picture loads first. Only the latest request shows. */
    private void loadInterstitial(final String pid) {
        // Recording the trace in adTrace before the request lets a later request supersede this
        // one.
        final String trace = adTrace = AdStatsUtil.startTrace(activity, pid);
        TaskManager taskManager = new TaskManager(activity);
        taskManager.setAdParams(adLayout);
        taskManager.invokeAds(pid, "", new OptionalParam(), new JsFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                // The script's reply moves to the UI thread before the wrapper is built and shown,
                // since the view is touched there. The trace captured at request time goes with
                // it.
                activity.runOnUiThread(() -> showInterstitial(new AdWrapper((NativeObject) args[0], pid), trace));
                return null;
            }
        });
    }

    private void showInterstitial(final AdWrapper ad, final String trace) {
        // An ad that is not displayable is dropped before its pictures load.
        if (!ad.isDisplayable()) return;
        ImageLoader.getInstance(activity).loadDrawables(ad.getImageUrls(), new ImageLoader.DrawablesCallback() {
            @Override
            public void onSuccess(Drawable... drawables) {
                // The ad shows only if no newer request started meanwhile. The first picture is
                // used, or null when none came back.
                if (getView() != null && trace.equals(adTrace)) getView().showInterstitialAd(ad, drawables.length > 0 ? drawables[0] : null, new AdConfig());
            }

            @Override
            public void onFailure() {
                // A failed picture still shows the ad, just without an icon.
                if (getView() != null && trace.equals(adTrace)) getView().showInterstitialAd(ad, null, new AdConfig());
            }
        });
    }

    @Override
    public void onEnergyTabClick(int[] clickPoints) {
        // Logged under tab 2's label.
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
        // With the POI cleared, later setAsStart, setAsEnd and planRoute calls pass null until
        // another POI is selected.
        selectedPoi = null;
        // The card is hidden only when the host is a PanelHostActivity.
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
        // Home and company both open the commuter settings page, without the POI.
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
        // Returns the latest interstitial trace, or null before any tab was shown.
        return adTrace;
    }

    @Override
    public void prepareInterstitial(AdWrapper ad, Drawable icon, AdConfig config) {
        // Reset before the dialog shows, so the flag tracks this dialog only.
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
        // Closing counts as handled, as well as dismissing the dialog.
        interstitialHandled = true;
        if (getView() != null) {
            getView().dismissInterstitialDialog();
        }
    }
}
