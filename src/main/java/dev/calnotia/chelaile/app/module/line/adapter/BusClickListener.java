package dev.calnotia.chelaile.app.module.line.adapter;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;

/**
 * Tap on a bus icon: a plain bus, or a bus that carries an ad.
 */
public interface BusClickListener {
    void onBusClick(BusEntity bus);

    void onBusAdClick(BusEntity bus, AdEntity ad, OptionalParam extras);
}
