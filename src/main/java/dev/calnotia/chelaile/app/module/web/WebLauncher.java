package dev.calnotia.chelaile.app.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * Builder that opens a url: in the app's WebActivity when the open mode or the host allows it
 * (see WebLauncher2.isInAppUrl), otherwise in the system browser. The params are appended to the url
 * as a query. Without an explicit open mode the page opens in-app.
 */
public class WebLauncher {

    public static final String EXTRA_AD_ID = "chelaile.web.ad_id";

    private String url;
    private int openMode = 0;
    private Refer refer;
    private OptionalParam params;
    private String adId;
    private String articleId;
    private int requestCode = -1;

    public WebLauncher url(String url) {
        this.url = url;
        return this;
    }

    public WebLauncher openMode(int openMode) {
        this.openMode = openMode;
        return this;
    }

    public WebLauncher refer(Refer refer) {
        this.refer = refer;
        return this;
    }

    public WebLauncher params(OptionalParam params) {
        this.params = params;
        return this;
    }

    public WebLauncher adId(String adId) {
        this.adId = adId;
        return this;
    }

    /** The article the page shows: the page's read and stay reports name it. */
    public WebLauncher articleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public WebLauncher setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(Context context) {
        start(context, requestCode);
    }

    /**
     * jumpShare is accepted for the agreement routes and has no effect on how the page opens.
     */
    public void start(Context context, int requestCode, boolean jumpShare) {
        start(context, requestCode);
    }

    public void start(Context context, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String link = url;
        if (params != null && !TextUtils.isEmpty(params.toQueryString())) {
            link = url + (url.contains("?") ? "&" : "?") + params.toQueryString();
        }
        if (openMode == 1 || !WebLauncher2.isInAppUrl(link, openMode)) {
            SystemSettingsLauncher.openUrl(context, link);
            return;
        }
        WebBundle bundle = new WebBundle();
        bundle.setUrl(link);
        bundle.setOpenMode(openMode);
        Intent intent = new Intent(context, WebActivity.class);
        WebLauncher2.putWebBundle(intent, bundle);
        if (refer != null) {
            ReferFactory.putRefererToIntent(intent, refer);
        }
        if (adId != null) {
            intent.putExtra(EXTRA_AD_ID, adId);
        }
        if (articleId != null) {
            LineIntentHelper.putNewId(intent, articleId);
        }
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
