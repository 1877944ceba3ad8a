package dev.calnotia.chelaile.sdk.core;

/** The request session of this process: a counter of the requests sent, restarted on reset. */
public final class SdkSession {
    private static int requestCount;

    private SdkSession() {
    }

    public static synchronized void reset() {
        requestCount = 0;
    }
}
