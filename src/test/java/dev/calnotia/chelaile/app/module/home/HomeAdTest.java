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

/** The home tab's ad (position 00): the server's own ad is shown above the stations, reported, opened and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeAdTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theOwnAdIsShownReportedAndOpened() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        CitySelectionHelper.init(app);
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 30.581, 114.303);
        PanelHostActivity activity = Robolectric.buildActivity(PanelHostActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> HomeFragmentTest.find(root, CardAdStyleView.class::isInstance) != null);

        View card = HomeFragmentTest.find(root, CardAdStyleView.class::isInstance);
        assertEquals("坐公交，上车扫码更快", ((TextView) card.findViewById(R.id.cll_card_single_picture_title)).getText().toString());
        assertEquals("广告", ((TextView) card.findViewById(R.id.cll_card_single_picture_icon)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.cll_card_single_picture)).getDrawable());
        await(() -> server.adHits("show", "00") == 1);

        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0001.html"));
        await(() -> server.adHits("click", "00") == 1);

        // A tap on its close button (drawn from the server's image) closes it: reported, and hidden.
        CardAdStyleView style = (CardAdStyleView) card;
        await(() -> style.findViewById(R.id.cll_card_single_ad_close).getVisibility() == View.VISIBLE);
        Rect close = style.getRect();
        style.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, close.exactCenterX(), close.exactCenterY(), 0));
        await(() -> server.adHits("close", "00") == 1);
        assertNull(HomeFragmentTest.find(root, CardAdStyleView.class::isInstance));
    }
}
