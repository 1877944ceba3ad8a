package dev.calnotia.chelaile.sdk.core;

/**
 * Distances in metres as the server sends them; a negative one is unknown.
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    public static boolean isValid(int distance) {
        return distance >= 0;
    }
}
