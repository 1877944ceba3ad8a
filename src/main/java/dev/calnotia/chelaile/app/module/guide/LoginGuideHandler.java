/*
 * Shows an ActionDialog with itself as the listener. When the dialog's action fires, it dismisses
 * the dialog and routes the user: to login if not logged in, otherwise to phone binding if no
 * phone is bound, otherwise nowhere. The Fragment overload checks session state through the host
 * activity but routes through the fragment, so results return to the fragment.
 */
package dev.calnotia.chelaile.app.module.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dev.calnotia.chelaile.app.dialog.ActionDialog;
import dev.calnotia.chelaile.app.module.user.UserLoginNavigator;
import dev.calnotia.chelaile.app.module.user.session.UserSession;

/**
 * 登陆操作引导处理器
 */
public class LoginGuideHandler implements ActionDialog.ActionDialogListener {

    public void showDialog(Activity activity) {
        ActionDialog dialog = new ActionDialog(activity).init();
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onAction(Activity activity, ActionDialog dialog) {
        // A null activity returns before dismissing, so the dialog stays open.
        if (activity == null) return;

        dialog.dismiss();
        if (!UserSession.isLoggedIn(activity)) {
            UserLoginNavigator.routeToLoginForResult(activity, 201);
            return;
        }

        if (!UserSession.isPhoneBound(activity)) {
            UserLoginNavigator.routeToBindPhone(activity, 120);
            return;
        }
        //已经登录
    }

    @Override
    public void onAction(Fragment fragment, ActionDialog dialog) {
        // A null fragment, or a fragment with no activity attached, also returns with the dialog
        // still open.
        if (fragment == null) return;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        dialog.dismiss();
        if (!UserSession.isLoggedIn(activity)) {
            UserLoginNavigator.routeToLoginForResult(fragment, 201);
            return;
        }
        if (!UserSession.isPhoneBound(activity)) {
            UserLoginNavigator.routeToBindPhone(fragment, 120);
            return;
        }
        //已经登录
    }


}
