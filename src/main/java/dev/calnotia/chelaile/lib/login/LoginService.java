/*
 * Login operations that each take a request or a user and report through their own callback style;
 * LoginProxy implements them by authenticating before delegating.
 */
package dev.calnotia.chelaile.lib.login;

/**
 * 登陆业务
 */
public interface LoginService {
    <D> void loginAndQuery(LoginRequest request, DataCallback<D> callback);

    /**
     * The only method that reports raw authentication events.
     */
    void loginWithListener(LoginRequest request, AuthListener listener);

    <D> void loginWithCallback(LoginRequest request, ResultCallback<D> callback);

    <D> void loginWithAction(LoginRequest request, ActionCallback<D> callback);

    <D> void refreshWithCallback(LoginUser user, ResultCallback<D> callback);

    <D> void refreshWithAction(LoginUser user, ActionCallback<D> callback);

    <D> void query(LoginUser user, DataCallback<D> callback);
}
