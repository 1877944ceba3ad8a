/*
 * Maps an in-app URL to a bus pay page using only its path, ignoring scheme and host, and returns
 * whether it recognised the path. A recognised path returns true even when no user is logged in,
 * in which case nothing opens, so the caller treats the URL as handled. Two paths lead to the same
 * bus code page.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;

public class BusPayUrlRouter {

    private static final String BUS_PAY_PAYMENT_SUCCESS = "/busPayPaymentSuccess";
    private static final String BUS_PAY_OPENING_RESULT = "/busPayOpeningResult";
    private static final String BUS_PAY_TRANSACTION = "/busPayTransaction";
    private static final String XY_NEED_PAY_LIST = "/xyNeedPayList";
    private static final String BUS_PAY_BUS_CODE = "/busPayBusCode";
    private static final String XY_QR_CODE_URL = "/xyQRCode";

    public static boolean routeUrl(Context context, String url) {
        // An empty URL, or one without a path, returns false so the caller can handle it
        // elsewhere.
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        // A switch on strings compares with equals, so a path must match exactly, including the
        // leading slash and case. A trailing slash falls through to default.
        switch(path) {
            case BUS_PAY_PAYMENT_SUCCESS:
                if (UserSession.isLoggedIn(context)) {
                    BusPayNavigator.openBusPaySuccess(context, null);
                }
                return true;
            case BUS_PAY_OPENING_RESULT:
                if (UserSession.isLoggedIn(context)) {
                    int status = 0;
                    String successDoc = "";
                    String errMsg = "";
                    try {
                        // A missing or non-numeric status makes parseInt throw, and the method
                        // then returns false without opening anything. For example,
                        // "?status=2&errmsg=x" opens the result page with status 2 and a null
                        // success text.
                        status = Integer.parseInt(uri.getQueryParameter("status"));
                        errMsg = uri.getQueryParameter("errmsg");
                        successDoc = uri.getQueryParameter("successdoc");
                        BusPayNavigator.openOpeningResult(context, status, successDoc, errMsg);
                    } catch (Exception e) {
                        return false;
                    }
                }
                return true;
            case BUS_PAY_TRANSACTION:
                if (UserSession.isLoggedIn(context)) {
                    String labelTarget = uri.getQueryParameter("label_target");
                    // The incoming label_target value is copied onto the bus pay URL before that
                    // URL opens.
                    String resultUrl = new UrlBuilder(AppUrls.BUS_PAY_URL).appendParam("label_target", labelTarget).toString();
                    BusPayNavigator.openUrl(context, resultUrl);
                }
                return true;
            case XY_NEED_PAY_LIST:
                if (UserSession.isLoggedIn(context)) {
                    BusPayNavigator.openNeedPayList(context);
                }
                return true;
            case XY_QR_CODE_URL:
            case BUS_PAY_BUS_CODE:
                if (UserSession.isLoggedIn(context)) {
                    BusPayNavigator.openBusCode(context);
                }
                return true;
            default:
                return false;
        }
    }
}
