package dev.calnotia.chelaile.app.ad.data;

import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.AdParams;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * An ad slot of a page: loads ads into its container and follows the page's life.
 */
public interface AdPresenter {
    void setParamProvider(AdParams provider);

    void setOptionalParam(OptionalParam optionalParam);

    void loadAd(ViewGroup container, String scheme, String statsAct);

    void reset();

    void onBackground();

    void onForeground();

    void onResume();

    void onPaused();

    void onScrollIdle();

    void hideAd();

    void destroy();
}
