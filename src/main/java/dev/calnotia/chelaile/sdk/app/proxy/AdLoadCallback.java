package dev.calnotia.chelaile.sdk.app.proxy;

import dev.calnotia.chelaile.sdk.core.RequestError;

/** Result of an AppApi request. */
public interface AdLoadCallback<T> {
    void onSuccess(T data);

    void onFailure(RequestError error);
}
