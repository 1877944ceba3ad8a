package dev.calnotia.chelaile.app.module.city;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the city choose screen: from the home tab (back to it after the choice) or as the guide
 * of a first start (on to the main tabs after the choice).
 */
public final class CityRouter {
    private CityRouter() {
    }

    public static void routeToChooseCity(Context context) {
        context.startActivity(new Intent(context, CityChooseActivity.class));
    }

    public static void routeToCityGuide(Context context) {
        context.startActivity(new Intent(context, CityChooseActivity.class).putExtra(CityChooseActivity.EXTRA_GUIDE, true));
    }
}
