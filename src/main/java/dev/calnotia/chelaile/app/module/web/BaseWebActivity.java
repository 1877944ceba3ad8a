package dev.calnotia.chelaile.app.module.web;

import android.graphics.Bitmap;
import android.os.Bundle;

import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.module.share.ShareHelper;
import dev.calnotia.chelaile.app.module.web.jsbridge.JsRequest;
import dev.calnotia.chelaile.app.module.web.jsbridge.WebJsBridge;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

/**
 * Base of the web screens: it makes the web view, its JS bridge and its ad bridge before the subclass builds its
 * content and answers the page's "share" call by sharing the page when sharing is enabled. The page
 * watcher is tagged with the page title and carries the screen's optional params.
 */
public abstract class BaseWebActivity extends BasePresenterActivity {

    protected AppWebView webView;
    protected WebJsBridge jsBridge;
    /**
     * The page's window.android, through which it shows reward and interstitial ads.
     */
    private WebAdBridge webAdBridge;
    /**
     * Image shared with the page's link; dropped whenever another page finishes loading.
     */
    protected Bitmap shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        webView = new AppWebView(this);
        jsBridge = new WebJsBridge(webView);
        webAdBridge = new WebAdBridge(webView, this);
        // A back callback belongs to the page that registered it.
        webView.setPageStartAction(webAdBridge::reset);
        jsBridge.registerHandler("share", new JsRequest.Handler() {
            @Override
            public void handle(JsRequest request) {
                if (isShareEnabled()) {
                    bridgeShare();
                    jsBridge.respond(request, "success", null);
                } else {
                    jsBridge.respond(request, "fail", null);
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter2 setupToolbar() {
        return createPresenter();
    }

    protected abstract BasePresenter2 createPresenter();

    public abstract void bridgeShare();

    @Override
    protected String getPageWatcherTag() {
        return getPageTitle();
    }

    @Override
    protected OptionalParam createPageWatcherParams() {
        return createOptionalParam();
    }

    protected String getPageTitle() {
        return "";
    }

    protected boolean isShareEnabled() {
        return false;
    }

    protected OptionalParam createOptionalParam() {
        return new OptionalParam();
    }

    /**
     * The share target's name as the page hears it in the share result event.
     */
    protected String getShareSuccessMessage(Integer target) {
        return target != null && target == ShareHelper.TARGET_SYSTEM ? "system" : String.valueOf(target);
    }

    /**
     * A back callback the page registered through window.android runs instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (webAdBridge.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webAdBridge.release();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
