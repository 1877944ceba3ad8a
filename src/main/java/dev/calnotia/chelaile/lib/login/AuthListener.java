package dev.calnotia.chelaile.lib.login;

/** Events of a platform authentication. */
public interface AuthListener {
    void onAuthStart();

    void onAuthCanceled();

    void onAuthSuccess(LoginUser user);

    void onAuthError(Throwable e);

    void onCancel();
}
