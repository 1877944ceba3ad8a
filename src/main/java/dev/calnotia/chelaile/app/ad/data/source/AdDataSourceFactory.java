package dev.calnotia.chelaile.app.ad.data.source;

/** Joins the remote source with an optional local one, which then goes first. */
public class AdDataSourceFactory {

    public static AdDataSource create(final AdDataSource remote, final AdDataSource local) {
        if (local == null) {
            return remote;
        }
        return adWrapper -> {
            local.load(adWrapper);
            remote.load(adWrapper);
        };
    }
}
