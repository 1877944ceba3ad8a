package dev.calnotia.chelaile.lib.login;

/** A sign-in per platform, ending in the account (D) the server gives for it. */
public interface ResultCallback<D> {
    void onStart(LoginPlatform platform);

    void onSuccess(LoginPlatform platform, D data);

    void onCancel(LoginPlatform platform);

    void onError(LoginPlatform platform, LoginError error);
}
