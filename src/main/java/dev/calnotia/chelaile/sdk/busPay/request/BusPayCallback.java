package dev.calnotia.chelaile.sdk.busPay.request;

import dev.calnotia.chelaile.sdk.core.RequestError;

/** Result of a bus pay request. */
public interface BusPayCallback<T> {
    void onSuccess(T data);

    void onError(RequestError error);
}
