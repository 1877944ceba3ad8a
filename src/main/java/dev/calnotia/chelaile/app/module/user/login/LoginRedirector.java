package dev.calnotia.chelaile.app.module.user.login;

import android.app.Activity;

import dev.calnotia.chelaile.app.module.user.session.UserSession;

/** The server no longer accepts the signed-in account: it is dropped, so the user signs in again. */
public class LoginRedirector {
    private final Activity activity;

    public LoginRedirector(Activity activity) {
        this.activity = activity;
    }

    public void redirect() {
        UserSession.logout(activity);
    }
}
