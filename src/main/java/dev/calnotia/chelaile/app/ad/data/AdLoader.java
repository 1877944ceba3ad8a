package dev.calnotia.chelaile.app.ad.data;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ad of one position on a page, loaded by the ad script the page names and shown in its
 * container (see FeedAdController).
 */
public class AdLoader extends FeedAdController {

    public AdLoader(Activity activity, String positionId) {
        super(activity, positionId, null);
    }

    public void load(ViewGroup container, String scheme) {
        loadAd(container, scheme, null);
    }

    /** Back in the foreground: the next load may ask for the ad again. */
    @Override
    public void onResume() {
        super.onResume();
        onForeground();
    }

    public void pause() {
        onPaused();
    }

    /** No ad is asked for while the page is away; the shown one stays. */
    public void stop() {
        onBackground();
    }
}
