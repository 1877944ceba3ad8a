/*
 * Starts SplashActivity with privacy accepted and the city helper ready, then checks the splash
 * ad. The first two tests use the test server's own ad for position 04: its image, label, skip
 * control and tip, and the show, click and close reports that adHits counts. The third fetches the
 * splash statics through the query factory, stores them in preferences, then points the API at a
 * local socket that never answers and checks that a cached static is shown and opened. Each test
 * goes through start, which also resets the static lastClickTime.
 */
package dev.calnotia.chelaile.app.module.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import dev.calnotia.chelaile.app.ad.widget.AdSkipView;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The splash (position 04): the script skips the SDK entry (no ad) and the server's own ad is shown, reported and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashAdFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Accepts privacy and inits the city helper before the activity is built, so the splash goes
     * straight to its ad.
     */
    private SplashActivity start() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        // An earlier test's tap on the ad is no rapid second tap here.
        ReflectionHelpers.setStaticField(SplashAdFragment.class, "lastClickTime", 0L);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void theOwnAdIsShownReportedAndOpened() {
        SplashActivity splash = start();
        ImageView image = splash.findViewById(R.id.cll_splash_ad);
        // The image turning visible marks the ad as shown; only then are its drawable and label
        // checked.
        ServerRule.await(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());
        assertEquals("广告", ((TextView) splash.findViewById(R.id.cll_ad_tips)).getText().toString());
        // Exactly one show report for position 04.
        ServerRule.await(() -> server.adHits("show", "04") == 1);

        // The click goes to the ad's container, and the page it starts must be the ad's page.
        splash.findViewById(R.id.cll_ad_container).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0004.html"));
        // Exactly one click report follows the tap.
        ServerRule.await(() -> server.adHits("click", "04") == 1);
    }

    @Test
    public void theOwnAdsSkipControlCountsWithTheScriptsTipAndATapIsReported() {
        SplashActivity splash = start();
        ImageView image = splash.findViewById(R.id.cll_splash_ad);
        ServerRule.await(() -> image.getVisibility() == View.VISIBLE);
        AdSkipView skip = splash.findViewById(R.id.cll_splash_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Read right after the ad shows, while the count still reads 4.
        assertEquals("跳过 4", skip.getText().toString());
        // The server's bottomTipShowType 4 for this ad reaches the page through the script.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cll_ad_tip_4).getVisibility());

        skip.performClick();
        // Tapping skip finishes the splash.
        assertTrue(splash.isFinishing());
        // The ad is closed, and the close is reported once more marked as a skip.
        ServerRule.await(() -> server.adHits("close", "04") == 2);
    }

    @Test
    public void whenTheScriptDoesNotAnswerInTimeTheCachedStaticAdIsShown() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<SplashStaticData> statics = new AtomicReference<>();
        // Uses the query factory set up by the application to fetch the statics the server holds.
        QueryFactory.getInstance().querySplashData(new QueryApi.Callback<SplashStaticData>() {
            @Override
            public void onSuccess(SplashStaticData data) {
                statics.set(data);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        // The callback may run on another thread; the AtomicReference makes its value visible to
        // this one.
        ServerRule.await(() -> statics.get() != null);
        // As an earlier start leaves them: the server's statics (401 expired, 402 without its image, 403 valid).
        List<Long> ids = new ArrayList<>();
        for (SplashStatic s : statics.get().getStatics()) {
            ids.add(s.getId());
        }
        // Both the data and its id list are stored, so the splash finds the cached statics on
        // start.
        prefs.setSplashStaticData(statics.get());
        prefs.setSplashStaticList(ids);
        // The ad script is asked of a server that never answers.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // Set before start, so the new activity's requests go to the silent address.
            System.setProperty(ApiConfig.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            SplashActivity splash = start();
            // Four seconds pass on the main looper clock, enough for the splash to stop waiting
            // for the script.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ImageView image = splash.findViewById(R.id.cll_splash_ad);
            ServerRule.await(() -> image.getVisibility() == View.VISIBLE);
            assertNotNull(image.getDrawable());
            // A cached ad takes the default style: the bottom skip bar.
            assertEquals(View.VISIBLE, splash.findViewById(R.id.cll_skip_bottom).getVisibility());

            splash.findViewById(R.id.cll_ad_container).performClick();
            Intent page = shadowOf(splash).getNextStartedActivity();
            // The page opened is that of the one valid static.
            assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/s-0403.html"));
        }
    }
}
