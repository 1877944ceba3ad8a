package dev.calnotia.chelaile.lib.login;

/** A sign-in that reports only that it went through, was cancelled or failed. */
public interface ActionCallback<D> {
    void onSuccess();

    void onCancel();

    void onError(LoginError error);
}
