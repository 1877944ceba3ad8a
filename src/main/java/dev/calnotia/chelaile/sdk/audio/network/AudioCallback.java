package dev.calnotia.chelaile.sdk.audio.network;

import dev.calnotia.chelaile.sdk.core.RequestError;

/** Result of an audio request. */
public interface AudioCallback<T> {
    void onSuccess(T data);

    void onFailure(RequestError error);
}
