package dev.calnotia.chelaile.kpi.ad;

import android.util.Log;

import dev.calnotia.chelaile.app.ad.data.Ad;

/** Records that an own ad was clicked and its page opened. */
public final class AdClickReporter {

    private AdClickReporter() {
    }

    public static void reportClick(Ad ad) {
        Log.i("AdClickReporter", "click ad " + ad.id + " showType " + ad.showType + " -> " + ad.link);
    }
}
