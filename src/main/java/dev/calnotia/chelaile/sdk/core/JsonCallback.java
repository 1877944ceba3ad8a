package dev.calnotia.chelaile.sdk.core;

/** Result of a JsonRequest, on the main thread. Subclasses call super first. */
public class JsonCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFailure(RequestError error) {
    }
}
