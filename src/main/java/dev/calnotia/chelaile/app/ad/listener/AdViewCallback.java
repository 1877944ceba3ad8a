package dev.calnotia.chelaile.app.ad.listener;

import android.view.View;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** What an ad view tells its controller: shown, clicked, closed by the user, dismissed. */
public interface AdViewCallback {
    void onShown();

    void onClick(View clickView);

    void onClose(AdWrapper wrapper);

    void onDismiss();
}
