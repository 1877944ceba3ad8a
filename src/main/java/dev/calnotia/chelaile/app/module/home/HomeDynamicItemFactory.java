/*
 * Builds the home page's dynamic entries from the current city's spinner ads, or a single
 * station-map entry when the city has none. createAdEntry copies each ad's fields. It clears the
 * badge text unless the dynamic mark preference is set, and shows the badge only when the ad's
 * badge mode is 1 and DynamicBadgeRecorder agrees. reportEntries builds the same list and hands it
 * to ErrorReporter.
 */
package dev.calnotia.chelaile.app.module.home;

import android.app.Activity;
import android.content.Context;

import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.widget.DynamicBadgeRecorder;
import dev.calnotia.chelaile.app.widget.dynamic.DynamicItem;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Item产生器
 */

public class HomeDynamicItemFactory {
    /**
     * 获取资源的名称
     */
    public String getResourceName(Context context, int resId) {
        // Returns the full package:type/entry name, which is stored as the icon in place of the
        // numeric id.
        return context.getResources().getResourceName(resId);
    }

    public DynamicItem createMapEntry(Context context) {
        DynamicItem item = new DynamicItem();
        // sourceType 0 marks this built-in entry; ad entries use 1.
        item.sourceType = 0;
        item.title = context.getString(R.string.cll_home_label_station_map);
        item.iconRes = getResourceName(context, R.drawable.home_map_btn);
        item.actionType = 5;
        return item;
    }

    public List<DynamicItem> createEntries(Activity activity) {
        List<DynamicItem> list = new ArrayList<>();
        // A null city throws NullPointerException on the next line.
        City city = AppCoreHolder.getInstance(activity).getCity();
        List<SpinnerAd> ads = city.spinnerAds;
        if (ads == null || ads.isEmpty()) {
            list.add(createMapEntry(activity));
        } else {
            int size = ads.size();
            for (int i = 0;i < size;i++) {
                SpinnerAd ad = ads.get(i);
                list.add(createAdEntry(activity, ad));
                // The break after index 3 caps the list at four entries: six ads yield entries for
                // indices 0 to 3 only.
                if(i == 3) break;
            }
        }
        return list;
    }

    public static DynamicItem createAdEntry(Context context, SpinnerAd ad) {
        City city = AppCoreHolder.getInstance(context).getCity();
        final DynamicItem item = new DynamicItem();
        item.sourceType = 1;
        item.actionType = ad.actionType;
        item.link = ad.link;
        item.id = ad.id;
        item.title = ad.title;

        // Without the preference, the badge text is nulled whatever the ad carries.
        if (AppPreferences.getInstance(context).hasDynamicMark()) {
            item.badge = ad.badge;
        } else {
            item.badge = null;
        }
        item.iconUrl = ad.iconUrl;
        item.cityId = city.getCityId();
        item.badgeVersion = ad.badgeVersion;
        item.startTime = ad.startTime;
        item.endTime = ad.endTime;

        item.openType = ad.openType;
        item.targetPackage = ad.targetPackage;

        item.showBadge = ((ad.badgeMode == 1) && DynamicBadgeRecorder.getInstance(context).shouldShowBadge(ad.id, ad.badgeVersion));
        item.clickMonitor = ad.clickMonitor;
        item.exposeMonitor = ad.exposeMonitor;
        return item;
    }


    public void reportEntries(Activity activity) {
        List<DynamicItem> entries = createEntries(activity);
        ErrorReporter.report(entries);
    }
}
