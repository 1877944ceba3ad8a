package dev.calnotia.chelaile.app.module.line.view;

import android.view.View;

/**
 * Actions of a web page's title bar.
 */
public interface WebActionListener {
    void onBackClick(View v);

    void onCloseClick(View v);

    void onShareClick(View v);

    void onLineDetailClick(View v);
}
