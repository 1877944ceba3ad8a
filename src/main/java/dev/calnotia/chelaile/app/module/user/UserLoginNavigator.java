/*
 * Builds and starts the intents for the sign-in page, the phone binding page and the message home
 * page. Every sign-in variant starts from the same explicit LoginActivity intent and differs only
 * in its extras: a boolean hint, a title string, or the hint together with the active-ad flag. The
 * for-result variants bypass ActivityLauncher and call startActivityForResult on the given
 * Activity or Fragment, so the result comes back to that caller.
 */
package dev.calnotia.chelaile.app.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.user.login.LoginIntentHelper;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.query.api.Notice;

/** Opens the sign-in page (with an optional hint), the phone binding page and the user's message center. */
public final class UserLoginNavigator {
    /**
     * Key for the notices list on the message home page intent; putParcelableArrayListExtra
     * requires the list's elements to be Parcelable.
     */
    public static final String EXTRA_NOTICES = "chelaile.user.notices";
    public static final String EXTRA_SUB_TITLE = "chelaile.user.sub.title";
    public static final String EXTRA_ACTIVE_AD = "chelaile.login.active.ad";

    private UserLoginNavigator() {
    }

    public static void routeToMessageCenter(Context context, Refer refer, ArrayList<Notice> notices, String subTitle) {
        // Named, not referenced: the message home page (UserHomePageActivity) is declared in the manifest.
        Intent intent = new Intent().setClassName(context, "dev.calnotia.chelaile.app.module.user.UserHomePageActivity");
        ReferFactory.putRefererToIntent(intent, refer);
        intent.putParcelableArrayListExtra(EXTRA_NOTICES, notices);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        ActivityLauncher.startActivity(context, intent);
    }

    public static void routeToLogin(Context context) {
        ActivityLauncher.startActivity(context, loginIntent(context));
    }

    /**
     * Starts the same intent as routeToLogin(Context), with no extras.
     */
    public static void openLogin(Context context) {
        routeToLogin(context);
    }

    /** With a hint, the page says why signing in is asked for. */
    public static void routeToLogin(Context context, boolean hint) {
        ActivityLauncher.startActivity(context, loginIntent(context).putExtra(LoginIntentHelper.EXTRA_HINT, hint));
    }

    /**
     * The string is stored as the page title, which LoginActivity shows in place of its default
     * label when it is not empty.
     */
    public static void routeToLogin(Context context, String hint) {
        Intent intent = loginIntent(context);
        LoginIntentHelper.putLoginTitle(intent, hint);
        ActivityLauncher.startActivity(context, intent);
    }

    public static void routeToLogin(Activity activity, boolean hint, boolean needActiveAd) {
        ActivityLauncher.startActivity(activity, loginIntent(activity).putExtra(LoginIntentHelper.EXTRA_HINT, hint)
                .putExtra(EXTRA_ACTIVE_AD, needActiveAd));
    }

    public static void routeToLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(loginIntent(activity), requestCode);
    }

    /**
     * The intent is built from the fragment's context, so the fragment must be attached; the
     * result then arrives in the fragment's onActivityResult.
     */
    public static void routeToLoginForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(loginIntent(fragment.getContext()), requestCode);
    }

    /**
     * BindPhoneActivity sets RESULT_OK only after the server has accepted the number.
     */
    public static void routeToBindPhone(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), requestCode);
    }

    public static void routeToBindPhone(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), BindPhoneActivity.class), requestCode);
    }

    private static Intent loginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}
