/*
 * Tests the MiUiWidgetProvider1 home-screen widget through Robolectric's AppWidgetManager shadow
 * and the test server. The nested Widgets shadow adds the provider-wide updateAppWidget by passing
 * it on to the per-id update, so views the app pushes reach each created widget. setUp grants fine
 * location, sets a last known GPS fix and selects the city, which gives the widget a position and
 * a city for its nearby-line query. The tests create a widget and wait for the server's answer to
 * fill it. They then click its refresh, line or search containers, or stop the server first.
 */
package dev.calnotia.chelaile.app.module.miui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.search.SearchGrayActivity;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = MiUiWidgetProvider1Test.Widgets.class)
public class MiUiWidgetProvider1Test {

    /** Robolectric's AppWidgetManager lacks the update by provider the updater uses; it updates each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds(provider) gives the ids created for that provider; if there are
            // none, the update reaches no widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    private Application app;
    /**
     * This is the shadow of the same manager the app obtains, so createWidget and getViewFor see
     * the app's updates.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The user stands near 循礼门, a stop of line 1路 far enough down the line that one of its buses
        // is always still to come (at 汉口火车站 both buses have passed for a fifth of each loop).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is registered under the GPS provider, the same provider passed to
        // setLastKnownLocation below.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5890);
        here.setLongitude(114.2895);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CitySelectionHelper.init(app);
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private String text(int widgetId, int viewId) {
        // getViewFor returns the widget's latest views, so each call reflects the newest update.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Walks the view tree depth first and returns true at the first visible TextView whose entire
     * text matches the regex; String.matches needs the whole string to match, not just part of it.
     */
    private static boolean shows(View view, String regex) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().matches(regex)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), regex)) return true;
            }
        }
        return false;
    }

    @Test
    public void widgetShowsNearestLineArrivalsAndRefreshes() {
        int id = widgets.createWidget(MiUiWidgetProvider1.class, R.layout.cll_inflate_xiao_mi_widget_one);
        // The line name starts empty, so a non-empty name shows that the first server answer has
        // arrived.
        ServerRule.await(() -> !text(id, R.id.cll_line_name).isEmpty());
        assertEquals("1路", text(id, R.id.cll_line_name));
        // The next bus as the server computed it from the clock, e.g. "3分钟/1站".
        assertTrue(text(id, R.id.cll_line_realtime_time), text(id, R.id.cll_line_realtime_time).matches("(\\d+分钟|即将到站).*"));
        assertTrue(text(id, R.id.cll_refresh_time).endsWith("更新"));

        // The refresh button opens the app from the widget, and the app updates the widget.
        widgets.getViewFor(id).findViewById(R.id.cll_refresh_container).performClick();
        // The click fires an activity start that Robolectric records, so it is read back from the
        // shadow application.
        Intent refresh = shadowOf(app).getNextStartedActivity();
        assertEquals(PanelHostActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals("widget", refresh.getData().getQueryParameter("source"));
        ((TextView) widgets.getViewFor(id).findViewById(R.id.cll_line_name)).setText("");
        // The activity is built but not set up; handle is given it only to process the refresh
        // intent.
        MiuiWidgetHelper.getInstance().handle(Robolectric.buildActivity(Activity.class, refresh).get());
        ServerRule.await(() -> "1路".equals(text(id, R.id.cll_line_name)));
    }

    @Test
    public void theLineButtonOpensTheLinesPageAndTheSearchButtonTheSearch() {
        // Elsewhere than the last test: the app leaves out a position it sent already, which this test's new server doesn't know.
        LocationManagerTest.setPosition(app, 30.581, 114.303); // at 江汉路
        int id = widgets.createWidget(MiUiWidgetProvider1.class, R.layout.cll_inflate_xiao_mi_widget_one);
        ServerRule.await(() -> "1路".equals(text(id, R.id.cll_line_name)));
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        widgets.getViewFor(id).findViewById(R.id.cll_real_time_container).performClick();
        // The panel is built from the intent the widget click fired, and it in turn starts the
        // line page.
        PanelHostActivity panel = Robolectric.buildActivity(PanelHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent line = shadowOf(panel).getNextStartedActivity();
        assertEquals(LineDetailActivity.class.getName(), line.getComponent().getClassName());
        View page = Robolectric.buildActivity(LineDetailActivity.class, line).setup().get().getWindow().getDecorView();
        // Either order of the terminals passes, so the check holds whichever direction the page
        // opens in.
        ServerRule.await(() -> shows(page, "金银潭 → 武汉关|武汉关 → 金银潭")); // 1路's terminals, from the server

        widgets.getViewFor(id).findViewById(R.id.cll_search_container).performClick();
        // Same two-step path as the line button: the widget click starts the panel, and the panel
        // starts the search page.
        panel = Robolectric.buildActivity(PanelHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent search = shadowOf(panel).getNextStartedActivity();
        while (search.getComponent() == null) search = shadowOf(panel).getNextStartedActivity(); // past the panel's permission request
        assertEquals(SearchGrayActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void serverDownShowsNetworkMessage() {
        // With the server stopped, the widget's request fails and it shows its network message
        // instead of line data.
        server.stop();
        int id = widgets.createWidget(MiUiWidgetProvider1.class, R.layout.cll_inflate_xiao_mi_widget_one);
        ServerRule.await(() -> widgets.getViewFor(id).findViewById(R.id.cll_error_msg).getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，请检查网络后使用", text(id, R.id.cll_error_msg));
    }
}
