/*
 * Installs its own WebViewClient in the constructor and forwards that client's callbacks to three
 * optional hooks: a page-start action, a load listener for starts and finishes, and a listener for
 * load errors. Each hook is read when its event fires, so it may be set or replaced at any time;
 * setting another WebViewClient on this view would cut all of them off. loadBundle loads a
 * WebBundle's url, and afterPageFinished signals the page through a DOM event.
 */
package dev.calnotia.chelaile.app.module.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: it reports page starts, finishes and load errors to its listeners and loads a
 * WebBundle's url.
 */
public class AppWebView extends WebView {

    public interface OnAppLoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public interface OnAppLoadOtherListener {
        /**
         * The older error callback, with a numeric code and the failing url, which older Android
         * versions call.
         */
        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        /**
         * The request-based form; it only hears of main-frame failures, filtered in the client
         * below.
         */
        void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);
    }

    private OnAppLoadListener loadListener;
    private OnAppLoadOtherListener otherListener;
    private Runnable pageStartAction;

    public AppWebView(Context context) {
        this(context, null);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageStartAction != null) {
                    pageStartAction.run();
                }
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (otherListener != null) {
                    otherListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            // Overriding this form without calling super means the platform does not also pass
            // main-frame errors on to the older form, so on newer Android versions the listener
            // hears each failure once, through this form only.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the main page's failure counts; a missing image or script does not.
                if (otherListener != null && request.isForMainFrame()) {
                    otherListener.onReceivedError(view, request, error);
                }
            }
        });
    }

    public void setOnAppLoadListener(OnAppLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Runs at every page start, ahead of the load listener.
     */
    public void setPageStartAction(Runnable action) {
        pageStartAction = action;
    }

    public void setOnAppLoadOtherListener(OnAppLoadOtherListener listener) {
        otherListener = listener;
    }

    public void loadBundle(WebBundle bundle) {
        loadUrl(bundle.getUrl());
    }

    /**
     * Tells the page that the bridge can be used now.
     */
    public void afterPageFinished() {
        // The event is dispatched on document, so a script must listen there for JSBridgeReady;
        // the null callback drops the script's result.
        evaluateJavascript("document.dispatchEvent(new Event('JSBridgeReady'))", null);
    }
}
