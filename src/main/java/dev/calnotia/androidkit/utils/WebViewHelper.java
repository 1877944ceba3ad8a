package dev.calnotia.androidkit.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every in-app web page needs: JavaScript, DOM storage and pages scaled to the screen.
 */
public final class WebViewHelper {

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
