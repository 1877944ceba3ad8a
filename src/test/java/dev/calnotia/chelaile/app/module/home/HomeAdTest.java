/*
 * Opens the main panel on the home tab with a chosen city and position, then follows the home ad
 * through the views and the server's ad-tracking counts. openHome records the privacy consent, the
 * city, the location permission and the position before building PanelHostActivity, because the
 * home tab loads from them as it starts. Each test finds the ad card by type with
 * HomeFragmentTest.find, clicks or touches it, reads the web page intent it starts, and polls
 * server.adHits until the show, click or close count for position 00 reaches one.
 */
package dev.calnotia.chelaile.app.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.ad.view.CardAdStyleView;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab's ad (position 00): the server's own ad is shown above the stations, reported, opened and closed; a GroMore ad is reported and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeAdTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Alternates a check with 20 ms of main-looper time until done holds, failing once 10 s of
     * wall-clock time have passed. Each round moves the looper's clock 20 ms, so delayed posts
     * come due while the loop runs.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The main panel opened on the home tab in the city, at the position. */
    private static PanelHostActivity openHome(String city, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Records the consent the splash would ask for, since the panel is built directly.
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        // init must come before getInstance, which the next line uses.
        CitySelectionHelper.init(app);
        // The JSON gives the City only its id and name; the second argument is passed as null.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson(city, City.class), null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, lat, lng);
        // setup() takes the activity through resume, so the home tab starts its loads here.
        return Robolectric.buildActivity(PanelHostActivity.class).setup().get();
    }

    @Test
    public void theOwnAdIsShownReportedAndOpened() {
        PanelHostActivity activity = openHome("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", 30.581, 114.303);
        View root = activity.getWindow().getDecorView();
        // The card appears only after the ad request is answered, so find is polled until a shown
        // CardAdStyleView exists.
        await(() -> HomeFragmentTest.find(root, CardAdStyleView.class::isInstance) != null);

        View card = HomeFragmentTest.find(root, CardAdStyleView.class::isInstance);
        assertEquals("坐公交，上车扫码更快", ((TextView) card.findViewById(R.id.cll_card_single_picture_title)).getText().toString());
        assertEquals("广告", ((TextView) card.findViewById(R.id.cll_card_single_picture_icon)).getText().toString());
        // A drawable means the ad image was loaded into the view.
        assertNotNull(((ImageView) card.findViewById(R.id.cll_card_single_picture)).getDrawable());
        // Waits until exactly one show report for position 00 has reached the server.
        await(() -> server.adHits("show", "00") == 1);

        // The ad page is opened through WebLauncher2; the test reads the started intent back from
        // the shadow, since Robolectric does not open it.
        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0001.html"));
        await(() -> server.adHits("click", "00") == 1);

        // A tap on its close button (drawn from the server's image) closes it: reported, and hidden.
        CardAdStyleView style = (CardAdStyleView) card;
        // The close rectangle is only read after this wait, once the close button is visible.
        await(() -> style.findViewById(R.id.cll_card_single_ad_close).getVisibility() == View.VISIBLE);
        // The centre of the rect returned by getRect is the touch point used below.
        Rect close = style.getRect();
        // Down time, event time and meta state are all 0; only the UP action and the position
        // matter to this touch.
        style.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, close.exactCenterX(), close.exactCenterY(), 0));
        await(() -> server.adHits("close", "00") == 1);
        // After the close, no shown card is left anywhere in the tree.
        assertNull(HomeFragmentTest.find(root, CardAdStyleView.class::isInstance));
    }

    @Test
    public void aGroMoreAdIsReportedAndOpened() {
        // In Shenzhen the slot's first entry is GroMore, where the meishu network's ad (m-0001) wins.
        PanelHostActivity activity = openHome("{\"cityId\":\"034\",\"cityName\":\"深圳\"}", 22.5431, 114.0579);
        View root = activity.getWindow().getDecorView();
        // ServerRule's await polls until the card is shown, before the report counts are checked.
        ServerRule.await(() -> HomeFragmentTest.find(root, CardAdStyleView.class::isInstance) != null);
        // Its show is reported, and the ad's own show beacon goes out once it is registered.
        await(() -> server.adHits("show", "00") == 1 && server.adHits("show", "gm-0000") == 1);

        // The first shown card is clicked; its landing page must be the winning meishu ad's page.
        HomeFragmentTest.find(root, CardAdStyleView.class::isInstance).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/m-0001.html"));
        await(() -> server.adHits("click", "00") == 1);
    }
}
