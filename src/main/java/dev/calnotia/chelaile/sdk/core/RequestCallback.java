package dev.calnotia.chelaile.sdk.core;

/** Told the body of a fire-and-forget request, or null when it failed. */
public interface RequestCallback {
    void onResponse(Object response);
}
