package dev.calnotia.chelaile.app.ad.data.source;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

/** Where the ad manager sends an ad's state (the server, or a replacement set for the app). */
public interface AdDataSource {
    void load(AdWrapper adWrapper);
}
