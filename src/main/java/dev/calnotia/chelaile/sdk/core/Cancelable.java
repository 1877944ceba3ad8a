package dev.calnotia.chelaile.sdk.core;

/** A request that can still be called off. */
public interface Cancelable {
    void cancel();
}
