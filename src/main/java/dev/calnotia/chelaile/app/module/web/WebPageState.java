package dev.calnotia.chelaile.app.module.web;

import org.json.JSONObject;

/**
 * Follows the page shown in the web view (url, title, description and image for sharing) and tells
 * its screen what to show: title, loading, navigation when there is history, share actions.
 */
public abstract class WebPageState {

    private final AppWebView webView;
    public String url;
    public String title;
    public String desc;
    public String imageUrl;

    public WebPageState(AppWebView webView) {
        this.webView = webView;
    }

    public void onPageStarted(String url) {
        this.url = url;
        onShowLoading(true);
        onTipChanged(false);
    }

    public void onPageFinished(String url) {
        this.url = url;
        onShowLoading(false);
        if (webView.getTitle() != null && !webView.getTitle().isEmpty()) {
            title = webView.getTitle();
            onTitleChanged(title);
        }
        onNavigationChanged(webView.canGoBack());
        onSubVisibleChanged(true);
        onShareBarChanged(true);
    }

    /**
     * Reads the page's description and first image for the share card.
     */
    public void prepareShare() {
        webView.evaluateJavascript("(function(){var m=document.querySelector('meta[name=description]');"
                + "var i=document.querySelector('img');return JSON.stringify({desc:m?m.content:'',image:i?i.src:''});})()", value -> {
            try {
                // The result arrives as a JSON string literal holding the object.
                JSONObject json = new JSONObject(new org.json.JSONTokener(value).nextValue().toString());
                desc = json.optString("desc", desc);
                imageUrl = json.optString("image", imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    protected abstract void onTitleChanged(String title);

    protected abstract void onShowLoading(boolean show);

    protected abstract void onSubVisibleChanged(boolean show);

    protected abstract void onTipChanged(boolean show);

    protected abstract void onNavigationChanged(boolean hasHistories);

    protected abstract void onShareBarChanged(boolean show);
}
