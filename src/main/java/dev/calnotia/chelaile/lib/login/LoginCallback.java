package dev.calnotia.chelaile.lib.login;

/** An ActionCallback that also hears the platform's own failure message. */
public interface LoginCallback<D> extends ActionCallback<D> {
    void onFailure(String message);
}
