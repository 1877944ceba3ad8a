package dev.calnotia.chelaile.sdk.core;

import java.util.HashMap;
import java.util.Map;

/** Answers kept in memory by request url, dropped when the process ends. */
public final class ApiCache {
    private static final Map<String, String> cache = new HashMap<>();

    private ApiCache() {
    }

    public static synchronized void put(String url, String body) {
        cache.put(url, body);
    }

    public static synchronized String get(String url) {
        return cache.get(url);
    }

    public static synchronized void reset() {
        cache.clear();
    }
}
