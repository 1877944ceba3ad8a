package dev.calnotia.chelaile.sdk.core;

/** Told the result of a request that succeeded. */
public interface ResultCallback<T> {
    void onResult(T data);
}
