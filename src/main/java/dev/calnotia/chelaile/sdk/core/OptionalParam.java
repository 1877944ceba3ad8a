/*
 * Holds request parameters as key/value pairs in the order they were added. The many add, merge
 * and putAll forms all route into put or putAll, so they behave the same. toMap and toQueryString
 * turn the stored values into strings for sending. The Parcelable part lets a parameter set travel
 * between Android components.
 */
package dev.calnotia.chelaile.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters in insertion order; every add/merge form is chainable and null-tolerant. */
public class OptionalParam implements Parcelable {

    /**
     * LinkedHashMap keeps first-insertion order, so toMap and toQueryString list keys in put
     * order; putting an existing key again replaces its value but keeps its original position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public OptionalParam() {
    }

    public OptionalParam(Map<String, ?> map) {
        putAll(map);
    }

    /**
     * Delegates to putAll(OptionalParam), so passing null gives an empty set instead of throwing.
     */
    public OptionalParam(OptionalParam other) {
        putAll(other);
    }

    public OptionalParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public OptionalParam add(String key, Object value) {
        return put(key, value);
    }

    public OptionalParam putAll(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public OptionalParam putAll(OptionalParam other) {
        return other == null ? this : putAll(other.params);
    }

    public OptionalParam add(Map<String, ?> map) {
        return putAll(map);
    }

    public OptionalParam merge(Map<String, ?> map) {
        return putAll(map);
    }

    public OptionalParam merge(OptionalParam other) {
        return putAll(other);
    }

    public OptionalParam addAll(OptionalParam other) {
        return putAll(other);
    }

    /**
     * The copy gets its own map, so later puts on either side don't affect the other; the value
     * objects themselves are shared.
     */
    public OptionalParam copy() {
        return new OptionalParam(params);
    }

    public Object get(String key) {
        return params.get(key);
    }

    /**
     * True for a key stored with a null value, where get would return null just as for a missing
     * key.
     */
    public boolean has(String key) {
        return params.containsKey(key);
    }

    public boolean containsKey(String key) {
        return params.containsKey(key);
    }

    public Object remove(String key) {
        return params.remove(key);
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null becomes the empty string and anything else goes through String.valueOf, so
            // put("vc", 42) yields "vc" -> "42".
            map.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return map;
    }

    /** key=value pairs, URL-encoded, joined with '&'; null values are sent empty. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : toMap().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder form-encodes both key and value, so a space becomes '+'; for example
                // {"a b": "x&y"} gives "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this wraps a checked
            // exception that cannot occur here.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap can only write values of types Parcel supports, and createFromParcel reads them
        // back into a fresh map using this class's loader.
        dest.writeMap(params);
    }

    public static final Creator<OptionalParam> CREATOR = new Creator<OptionalParam>() {
        @Override
        public OptionalParam createFromParcel(Parcel in) {
            OptionalParam p = new OptionalParam();
            in.readMap(p.params, OptionalParam.class.getClassLoader());
            return p;
        }

        @Override
        public OptionalParam[] newArray(int size) {
            return new OptionalParam[size];
        }
    };
}
