/*
 * Inflates the frame layout into this vertical LinearLayout and wires its title-bar buttons to up
 * to three listeners, which are checked at tap time. showWebView and showErrorView swap what the
 * content area holds, and the remembered web view is what refresh reloads; the other setters only
 * change text or visibility. The close button's visibility doubles as the navigation state that
 * isNavigationShown reports.
 */
package dev.calnotia.chelaile.app.module.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.view.LineWidgetA;
import dev.calnotia.chelaile.app.module.line.view.LineWidgetToolBar;
import dev.calnotia.chelaile.app.module.line.view.WebActionListener;
import dev.calnotia.chelaile.core.R;

/**
 * Frame of a web screen: a title bar (back, close once the page has history, title, share, refresh),
 * a loading bar and the content, which is the web view or an error view in its place.
 */
public class WebContainer extends LinearLayout {

    private final View toolbar;
    private final TextView titleText;
    private final View closeButton;
    private final View shareButton;
    private final View refreshButton;
    private final ProgressBar loadingBar;
    private final FrameLayout content;
    /**
     * Back and close try this listener first, then toolBarActionListener, then
     * widgetActionListener; only the first one set is called. Share goes only to this listener.
     */
    private WebActionListener webActionListener;
    private LineWidgetToolBar.OnToolBarActionListener toolBarActionListener;
    private LineWidgetA.OnWidgetActionListener widgetActionListener;
    /**
     * Set only by showWebView; showErrorView leaves it in place, so refresh still reloads the web
     * view behind an error view.
     */
    private WebView webView;

    public WebContainer(Context context) {
        this(context, null);
    }

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_web_container, this, true);
        toolbar = ViewUtils.findView(this, R.id.cll_web_toolbar);
        titleText = ViewUtils.findView(this, R.id.cll_web_title);
        closeButton = ViewUtils.findView(this, R.id.cll_web_close);
        shareButton = ViewUtils.findView(this, R.id.cll_web_share);
        refreshButton = ViewUtils.findView(this, R.id.cll_web_refresh);
        loadingBar = ViewUtils.findView(this, R.id.cll_web_loading);
        content = ViewUtils.findView(this, R.id.cll_web_content);
        ViewUtils.findView(this, R.id.cll_web_back).setOnClickListener(v -> {
            if (webActionListener != null) {
                webActionListener.onBackClick(v);
            } else if (toolBarActionListener != null) {
                toolBarActionListener.onBackClick(v);
            } else if (widgetActionListener != null) {
                widgetActionListener.onBack();
            }
        });
        closeButton.setOnClickListener(v -> {
            if (webActionListener != null) {
                webActionListener.onCloseClick(v);
            } else if (toolBarActionListener != null) {
                toolBarActionListener.onCloseClick(v);
            } else if (widgetActionListener != null) {
                widgetActionListener.onClose();
            }
        });
        shareButton.setOnClickListener(v -> {
            if (webActionListener != null) {
                webActionListener.onShareClick(v);
            }
        });
        // A refresh can do both: reload the remembered web view and tell the widget listener.
        refreshButton.setOnClickListener(v -> {
            if (webView != null) {
                webView.reload();
            }
            if (widgetActionListener != null) {
                widgetActionListener.onRefresh();
            }
        });
    }

    public void initFromIntent(Intent intent) {
        // A missing bundle leaves the title as it is; an empty bundle title does the same, through
        // setWebTitle.
        WebBundle bundle = WebLauncher2.getWebBundle(intent);
        if (bundle != null) {
            setWebTitle(bundle.getTitle());
        }
    }

    public void showWebView(WebView webView) {
        this.webView = webView;
        showContent(webView);
    }

    public void showErrorView(View errorView) {
        showContent(errorView);
    }

    /**
     * Puts view in the content area as its only child, at full size.
     */
    private void showContent(View view) {
        // If the view is already the only child, there is nothing to do. If it has siblings, the
        // removeAllViews below detaches it too, and it is then added back alone.
        if (view.getParent() == content) {
            if (content.getChildCount() == 1) {
                return;
            }
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view held by another parent has been detached above, since addView rejects a view that
        // already has a parent.
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the whole title bar, back and close included, so none of the bar's listeners can be
     * reached by a tap.
     */
    public void setToolbarEnabled(boolean enabled) {
        toolbar.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTitleEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        titleText.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /** An empty title keeps the one shown. */
    public void setWebTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public String getWebTitle() {
        return titleText.getText().toString();
    }

    public void showLoading(boolean show) {
        loadingBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void finishLoading() {
        showLoading(false);
    }

    public void showNavigation() {
        closeButton.setVisibility(VISIBLE);
    }

    public void hideNavigation() {
        closeButton.setVisibility(GONE);
    }

    /**
     * True while the close button is visible, as set by showNavigation and hideNavigation.
     */
    public boolean isNavigationShown() {
        return closeButton.getVisibility() == VISIBLE;
    }

    /**
     * setSubActionVisible and setShareBarVisible both drive the share button, so the later call of
     * either decides its visibility.
     */
    public void setSubActionVisible(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareBarVisible(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnWebActionListener(WebActionListener listener) {
        webActionListener = listener;
    }

    public void setOnRightSubWebActionListener(LineWidgetToolBar.OnToolBarActionListener listener) {
        toolBarActionListener = listener;
    }

    public void setOnLineWidgetListener(LineWidgetA.OnWidgetActionListener listener) {
        widgetActionListener = listener;
    }
}
