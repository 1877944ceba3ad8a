package dev.calnotia.chelaile.lib.login;

/** Why a sign-in failed: a status, the error code and its message. */
public class LoginError {
    public final int status;
    public final String code;
    public final String message;

    public LoginError(int status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }
}
