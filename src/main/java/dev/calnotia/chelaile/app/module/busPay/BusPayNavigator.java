/*
 * Static entry points that start the bus pay screens or open bus pay web pages. Native screens go
 * through start, which can be called from any context. Web pages go through openUrl, which uses
 * WebLauncher with open mode 0, and most named page methods just pass their url on to it.
 * openOpeningResult also records the opened card in AppPreferences, which is where
 * BusCardController reads it from.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenData;
import dev.calnotia.chelaile.app.module.busPay.util.BusPayIntentParser;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayBalanceData;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;

/**
 * Opens the bus pay pages: the pay code, balance and result screens, and the bus pay web pages.
 */
public final class BusPayNavigator {

    /** The pay QR code of an opened city card. */
    public static void routeToQrCode(Context context, BusPayOpenData data) {
        // Starts the pay code screen with a fixed value under the bank code extra.
        start(context, new Intent(context, BusPayActivity.class).putExtra(BusPayIntentParser.EXTRA_BANK_CODE, "03"));
    }

    /** Opening a bus card. */
    public static void routeToOpen(Context context, BusPayOpenData data) {
        // Opens the card opening web page in the same mode as openUrl.
        new WebLauncher().url(AppUrls.OPEN_CARD_URL).openMode(0).start(context);
    }

    /**
     * The referer is optional; when refer is null the intent carries none.
     */
    public static void routeToBusCode(Context context, Refer refer) {
        Intent intent = new Intent(context, BusPayActivity.class);
        if (refer != null) {
            ReferFactory.putRefererToIntent(intent, refer);
        }
        start(context, intent);
    }

    public static void openBusCode(Context context) {
        routeToBusCode(context, null);
    }

    public static void openBalance(Context context, BusPayBalanceData data) {
        // Starts the balance screen with no extras.
        start(context, new Intent(context, BalanceActivity.class));
    }

    public static void openBusPaySuccess(Context context, OptionalParam param) {
        // Because EXTRA_STATUS is absent, BusPayResultActivity shows the paid result.
        start(context, new Intent(context, BusPayResultActivity.class));
    }

    /** Status 1 is an opened card (kept, so the pay code opens from now on), with successDoc to show; any other status shows errMsg. */
    public static void openOpeningResult(Context context, int status, String successDoc, String errMsg) {
        // Storing a non-null BusPayOpenData makes BusCardController.isEnabled return true from
        // then on; other statuses leave the stored value as it is.
        if (status == 1) {
            AppPreferences.getInstance(context).setBusCodeOpenInfo(new BusPayOpenData());
        }
        // All three extras are always put, and BusPayResultActivity picks which text to show by
        // the status.
        start(context, new Intent(context, BusPayResultActivity.class).putExtra(BusPayResultActivity.EXTRA_STATUS, status)
                .putExtra(BusPayResultActivity.EXTRA_SUCCESS_DOC, successDoc).putExtra(BusPayResultActivity.EXTRA_ERR_MSG, errMsg));
    }

    public static void openUrl(Context context, String url) {
        new WebLauncher().url(url).openMode(0).start(context);
    }

    public static void openCardUrl(Context context, String url) {
        openUrl(context, url);
    }

    public static void openCardPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openTransferPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openRechargePage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openManagePage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openHelpPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openBalanceDetail(Context context, BusPayBalanceData data) {
        // data must not be null, or this call throws.
        openUrl(context, data.getDetailUrl());
    }

    public static void openCardList(Context context) {
        openUrl(context, AppUrls.CARD_LIST_URL);
    }

    public static void openNeedPayList(Context context) {
        openUrl(context, AppUrls.NEED_PAY_LIST_URL);
    }

    public static void openBankDetail(Context context, String bankId) {
        // bankId is appended to the bank page url as a query parameter.
        openUrl(context, new UrlBuilder(AppUrls.BANK_URL).appendParam("bankId", bankId).toString());
    }

    public static void openAccount(Context context, String passport) {
        openUrl(context, new UrlBuilder(AppUrls.ACCOUNT_URL).appendParam("passport", passport).toString());
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
