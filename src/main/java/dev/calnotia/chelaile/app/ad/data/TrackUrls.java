package dev.calnotia.chelaile.app.ad.data;

import android.text.TextUtils;

import dev.calnotia.chelaile.app.module.jsEngine.Utils;

import org.mozilla.javascript.NativeObject;

/**
 * The tracking URLs of one ad: show (exposure), click, close, request and conversion.
 */
public class TrackUrls {

    private String showUrl;
    private String clickUrl;
    private String closeUrl;
    private String requestUrls;
    private String conversionUrl;

    public TrackUrls(String showUrl, String clickUrl, String closeUrl, String requestUrls) {
        this.showUrl = showUrl;
        this.clickUrl = clickUrl;
        this.closeUrl = closeUrl;
        this.requestUrls = requestUrls;
    }

    /** From the "urls" object of a script's ad; a missing object leaves every URL empty. */
    public TrackUrls(NativeObject urls) {
        if (urls != null) {
            showUrl = Utils.getString(urls, "exposeUrl");
            clickUrl = Utils.getString(urls, "clickUrl");
            closeUrl = Utils.getString(urls, "closeUrl");
            requestUrls = Utils.getString(urls, "requestUrl");
            conversionUrl = Utils.getString(urls, "conversionUrl");
        }
    }

    /** Show and click must be reportable. */
    public boolean isValid() {
        return !TextUtils.isEmpty(showUrl) && !TextUtils.isEmpty(clickUrl);
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getRequestUrls() {
        return requestUrls;
    }

    public String getConversionUrl() {
        return conversionUrl;
    }
}
