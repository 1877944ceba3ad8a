package dev.calnotia.chelaile.app.module.func;

import android.app.Activity;

import dev.calnotia.chelaile.core.base.controller.CllRouter;

/** Where a splash shown outside the launcher (a warm start) goes when it ends: the main panel. */
public final class MainPageRouter {
    private MainPageRouter() {
    }

    public static void open(Activity activity) {
        CllRouter.routeToPanelHost(activity);
    }
}
