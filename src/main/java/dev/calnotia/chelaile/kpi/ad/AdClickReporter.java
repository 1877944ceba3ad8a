package dev.calnotia.chelaile.kpi.ad;

import dev.calnotia.chelaile.app.ad.data.Ad;
import dev.calnotia.chelaile.kpi.KpiSdk;

/** Reports to the KPI server that an own ad was clicked and its page opened. */
public final class AdClickReporter {

    private AdClickReporter() {
    }

    public static void reportClick(Ad ad) {
        KpiSdk.report("adClick", ad.id, ad.showType, ad.link);
    }
}
