package dev.calnotia.chelaile.app.core;

import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;

/** Keeps the bus the user last opened, for the bus page to read. */
public final class BusInfoCache {

    private static final BusInfoCache INSTANCE = new BusInfoCache();

    private BusInfo busInfo;

    private BusInfoCache() {
    }

    public static BusInfoCache getInstance() {
        return INSTANCE;
    }

    public void put(BusInfo busInfo) {
        this.busInfo = busInfo;
    }

    public BusInfo get() {
        return busInfo;
    }
}
