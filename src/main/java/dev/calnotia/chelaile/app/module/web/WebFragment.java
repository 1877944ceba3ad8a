/*
 * Creates a fresh WebView in each onCreateView and loads the url stored in the fragment's
 * arguments.
 */
package dev.calnotia.chelaile.app.module.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/** A web page inside a tab: the url it is made with, links opening in the same view. */
public class WebFragment extends Fragment {

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so the url survives the system recreating the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = requireArguments().getString("url");
        // Without a url, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
