package dev.calnotia.chelaile.app.module.user.login;

import android.content.Intent;

import dev.calnotia.chelaile.lib.login.LoginUser;

/** Extras of the sign-in page: how to sign in, where the request came from, and the page title. */
public final class LoginIntentHelper {
    public static final String EXTRA_TYPE = "chelaile.login.type";
    public static final String EXTRA_SOURCE = "chelaile.login.source";
    public static final String EXTRA_TITLE = "chelaile.login.title";
    public static final String EXTRA_HINT = "chelaile.login.hint";
    public static final String EXTRA_USER = "chelaile.login.user";

    private LoginIntentHelper() {
    }

    public static void putLoginType(Intent intent, String type) {
        intent.putExtra(EXTRA_TYPE, type);
    }

    public static void putLoginSource(Intent intent, String source) {
        intent.putExtra(EXTRA_SOURCE, source);
    }

    public static void putLoginTitle(Intent intent, String title) {
        intent.putExtra(EXTRA_TITLE, title);
    }

    /** The platform user a sign-in page hands back (null when none). */
    public static LoginUser parseResult(Intent data) {
        return data == null ? null : (LoginUser) data.getSerializableExtra(EXTRA_USER);
    }
}
