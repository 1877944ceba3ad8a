package dev.calnotia.chelaile.lib.login;

/** Authenticates with one platform and reports the platform's user. */
public interface Authenticator {
    void authenticate(LoginRequest request, AuthListener listener);
}
