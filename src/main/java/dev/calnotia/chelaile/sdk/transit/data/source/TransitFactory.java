package dev.calnotia.chelaile.sdk.transit.data.source;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;

/**
 * The transit API: the remote source the app set at start (TransitRepository), else one on the
 * default server.
 */
public final class TransitFactory {

    private TransitFactory() {
    }

    public static TransitRemoteSource getInstance() {
        TransitRemoteSource source = TransitRepository.getOverride();
        if (source == null) {
            source = new TransitRemoteSource(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance());
            TransitRepository.setOverride(source);
        }
        return source;
    }
}
