package dev.calnotia.chelaile.sdk.interact.impl;

import dev.calnotia.chelaile.sdk.core.RequestError;

/** Result of an interact request. */
public interface InteractCallback<T> {
    void onSuccess(T data);

    void onFailure(RequestError error);
}
