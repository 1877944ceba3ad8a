package dev.calnotia.chelaile.app.module.miui.widget;

import android.app.Activity;
import android.net.Uri;

import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;

/** Notes when the panel was opened from the home screen widget (a link with source=widget) and refreshes the widget. */
public final class MiuiWidgetHelper {
    private static final MiuiWidgetHelper instance = new MiuiWidgetHelper();

    public static MiuiWidgetHelper getInstance() {
        return instance;
    }

    public void handle(Activity activity) {
        Uri data = activity.getIntent().getData();
        if (data != null && data.isHierarchical() && "widget".equals(data.getQueryParameter("source"))) {
            AdStatistics.onLaunchSource(activity, "widget");
            // A widget button opened the app: once a city is chosen the widget is brought up to date too.
            if (AppCoreHolder.getInstance(activity).getCity() != null) {
                MiUiWidgetUpdater.getInstance().updateWidget(activity);
            }
        }
    }
}
