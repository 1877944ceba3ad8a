package com.altarel.cll_lib_sharelogin.callback;

/** The outcome of a sign-in on a share/login platform. */
public interface ShareLoginCallback<T> {
    void onComplete(T result);

    void onError(String message);

    void onCancel();
}
