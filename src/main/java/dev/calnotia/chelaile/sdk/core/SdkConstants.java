package dev.calnotia.chelaile.sdk.core;

/** Values shared by the SDK clients. */
public final class SdkConstants {

    /** The data version of a city never synced. */
    public static final int DEFAULT_CITY_VERSION = 0;

    private SdkConstants() {
    }
}
