/*
 * Provides fixed ad request parameters, built once per process by a lazily created singleton: the
 * screen size as ol, the WebView default user agent, and an empty idfa. getRequestParams hands out
 * a new OptionalParam made from these values on each call.
 */
package dev.calnotia.chelaile.app.ad;

import android.content.Context;
import android.webkit.WebView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/**
 * 广告参数
 *
 */
public class AdParams implements ParamsProvider {
    private OptionalParam params;
    private static AdParams instance;

    public static AdParams getInstance(Context context) {
        if (instance == null) {
            instance = new AdParams(context.getApplicationContext());
        }
        return instance;
    }

    private AdParams(Context context) {
        params = new OptionalParam();
        params.put("ol", DimenUtils.getScreenSize(context));

        //UA
        try {
            // A WebView is created only to read its default user agent. If building or configuring
            // it throws, the error is printed and userAgent is left out, while ol and idfa are
            // still added.
            WebView webView = new WebView(context);
            webView.getSettings().setSavePassword(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            // this will prevent the use of file protocols in the webview, allowing it still to access
            // android_asset and android_res.
            webView.getSettings().setAllowFileAccess(false);
            params.put("userAgent", webView.getSettings().getUserAgentString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //IDFA
        params.put("idfa", "");
    }

    @Override
    public OptionalParam getRequestParams() {
        // Returns a new OptionalParam rather than the stored one, so a caller's put calls go to
        // that new object.
        return new OptionalParam(params.toMap());
    }
}
