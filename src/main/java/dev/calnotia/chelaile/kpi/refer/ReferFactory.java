/*
 * Static helpers that create Refer objects tagged with fixed referer strings, test a Refer's
 * stats_referer against those strings, and move a Refer into and out of an Intent or a Bundle. All
 * four transfer methods use the single key "referer.referer", so a value put by one is found by
 * the matching get.
 */
package dev.calnotia.chelaile.kpi.refer;

import android.content.Intent;
import android.os.Bundle;

public final class ReferFactory {

    /**
     * The is* checks below compare against these same literals (push, lineDetail, lineAd,
     * line_feed, ugc, main), so a factory string must keep its exact spelling, such as "busdetai",
     * for those checks to keep matching.
     */
    public static Refer ofPush() {
        return new Refer("push");
    }

    public static Refer ofLineDetail() {
        return new Refer("lineDetail");
    }

    public static Refer ofStationDetail() {
        return new Refer("stationDetail");
    }

    public static Refer ofSubwayStation() {
        return new Refer("subway_station");
    }

    public static Refer ofNearby() {
        return new Refer("nearby");
    }

    public static Refer ofFavorite() {
        return new Refer("favorite");
    }

    public static Refer ofSearchHistory() {
        return new Refer("searchHistory");
    }

    public static Refer ofSearchResult() {
        return new Refer("searchResult");
    }

    public static Refer ofTimeTablePage() {
        return new Refer("time_table_page");
    }


    public static Refer ofFloatAd() {
        return new Refer("floatAd");
    }

    public static Refer ofLineAd() {
        return new Refer("lineAd");
    }

    public static Refer ofH5() {
        return new Refer("h5");
    }

    public static Refer ofH5Redirect() {
        return new Refer("h5_redirect");
    }

    public static Refer ofUgc() {
        return new Refer("ugc");
    }


    public static Refer ofBusDetail() {
        return new Refer("busdetai");
    }

    public static Refer ofHomePageIcon() {
        return new Refer("homePageIcon");
    }

    public static Refer ofUgcButton() {
        return new Refer("ugc_button");
    }

    public static Refer ofEnergyPage() {
        return new Refer("energy_page");
    }

    public static Refer ofLineFeed() {
        return new Refer("line_feed");
    }

    public static Refer ofFeedsListNative(){
        return new Refer("feedsListNative");
    }

    /**
     * Each is* method returns false for null and otherwise compares the literal with the
     * stats_referer value through equals, so a missing value also gives false.
     */
    public static boolean isUgc(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "ugc".equals(refer.getRequestParams().get("stats_referer"));
    }

    /**
     * True for any of four referers: lineDetail, line_banner, lineAd or line_feed.
     */
    public static boolean isLineReferer(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "lineDetail".equals(refer.getRequestParams().get("stats_referer"))
                || isLineBanner(refer)
                || isLineAd(refer)
                || isLineFeed(refer);
    }

    public static boolean isLineBanner(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "line_banner".equals(refer.getRequestParams().get("stats_referer"));
    }

    public static boolean isLineFeed(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "line_feed".equals(refer.getRequestParams().get("stats_referer"));
    }

    public static boolean isLineAd(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "lineAd".equals(refer.getRequestParams().get("stats_referer"));
    }

    public static boolean isPush(Refer refer) {
        if (refer == null) {
            return false;
        }
        return "push".equals(refer.getRequestParams().get("stats_referer"));
    }

    public static Refer ofMain() {
        return new Refer("main");
    }

    public static boolean isMain(Refer refer) {
        return refer != null && "main".equals(refer.getRequestParams().get("stats_referer"));
    }


    public static Refer ofJl3Task() {
        return new Refer("jl_3_task");
    }

    public static Refer ofEnergyAlert() {
        return new Refer("energy_alert");
    }


    public static Refer ofMyAlert() {
        return new Refer("my_alert");
    }

    public static Refer ofNativeSubwayMap() {
        return new Refer("native_subway_map");
    }

    public static Refer ofBackendLockScreen() {
        return new Refer("backend_lock_screen");
    }


    public static Refer ofHomeNearby() {
        return new Refer("home_nearby");
    }

    public static Refer ofHomeFavorite() {
        return new Refer("home_favorite");
    }

    public static Refer ofHomeHistory() {
        return new Refer("home_history");
    }


    /**
     * Refer is Parcelable, so it is stored as a parcelable extra under the shared key.
     */
    public static void putRefererToIntent(final Intent intent, final Refer refer) {
        intent.putExtra("referer.referer", refer);
    }

    /**
     * Returns null when no extra is stored under the key; unlike the Bundle variant, the intent
     * itself must not be null.
     */
    public static Refer getRefererFromIntent(final Intent intent) {
        return intent.getParcelableExtra("referer.referer");
    }

    public static void putRefererToBundle(final Bundle bundle, final Refer refer) {
        bundle.putParcelable("referer.referer", refer);
    }


    /**
     * A null bundle gives null instead of an exception.
     */
    public static Refer getRefererFromBundle(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable("referer.referer");
    }

    /**
     * Uses the same referer as ofLineDetail, so isLineReferer is true for it.
     */
    public static Refer ofLineDetailEntry() {
        return new Refer("lineDetail");
    }


}
