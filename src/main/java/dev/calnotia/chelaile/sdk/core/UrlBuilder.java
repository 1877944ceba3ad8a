/*
 * Collects named query parameters and appends them to a base URL when toString is called. The
 * setter methods all funnel into appendParam, which drops null or empty values. appendParams and
 * geoPoint do the same for bulk and location values.
 */
package dev.calnotia.chelaile.sdk.core;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds query parameters to a URL, for example report flags to a tracking URL (isVideo=1 for a
 * video ad, 0 otherwise) or the line and station a report page is about. Empty values are left out.
 */
public class UrlBuilder {

    private final String url;
    /**
     * Keeps insertion order for the output; setting the same key again overwrites the earlier
     * value in its original place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder setVideoFlag(boolean video) {
        return appendParam("isVideo", video ? "1" : "0");
    }

    public UrlBuilder appendParam(String key, String value) {
        // Because of this check, setVideoFlag and stationOrder always add their key, while string
        // setters given null or "" add nothing.
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
        return this;
    }

    public UrlBuilder appendParams(OptionalParam optionalParams) {
        if (optionalParams != null) {
            // toMap turns null values into "", so those entries are dropped by appendParam.
            for (Map.Entry<String, String> e : optionalParams.toMap().entrySet()) {
                appendParam(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public UrlBuilder userId(String userId) {
        return appendParam("userId", userId);
    }

    public UrlBuilder lineId(String lineId) {
        return appendParam("lineId", lineId);
    }

    public UrlBuilder geoPoint(GeoPoint geoPoint) {
        if (geoPoint != null) {
            // lat and lng are always added from their numeric values, but gpsType only when
            // getType returns a non-empty string.
            appendParam("lat", String.valueOf(geoPoint.getLat())).appendParam("lng", String.valueOf(geoPoint.getLng()))
                    .appendParam("gpsType", geoPoint.getType());
        }
        return this;
    }

    public UrlBuilder stationName(String stationName) {
        return appendParam("stationName", stationName);
    }

    public UrlBuilder stationOrder(int order) {
        return appendParam("stationOrder", String.valueOf(order));
    }

    public UrlBuilder source(String source) {
        return appendParam("source", source);
    }

    @Override
    public String toString() {
        // With no base URL nothing is built, even if parameters were set.
        if (url == null || url.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
