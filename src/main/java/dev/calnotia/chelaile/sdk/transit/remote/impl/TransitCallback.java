package dev.calnotia.chelaile.sdk.transit.remote.impl;

import dev.calnotia.chelaile.sdk.core.RequestError;

/**
 * The answer to a transit query.
 */
public interface TransitCallback<T> {

    void onSuccess(T result);

    void onFailure(RequestError error);
}
