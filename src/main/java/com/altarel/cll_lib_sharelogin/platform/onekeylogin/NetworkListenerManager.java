package com.altarel.cll_lib_sharelogin.platform.onekeylogin;

/** What becomes of a one-key login: started, succeeded (the SDK's answer), failed (why), or the account was refused. */
public interface NetworkListenerManager<T> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String message);

    void onAccountError();
}
