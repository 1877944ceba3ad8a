/*
 * Drives the line detail screen under Robolectric against the server ServerRule runs, and checks
 * its interstitial ad dialog. The setup selects a city and puts a line into the launch intent. It
 * then starts LineDetailActivity and waits for two things: the fragment tagged "ad_dialog" has an
 * ad container, and the server has counted one "show" hit for ad "06". Every test starts from that
 * state. Each test then clicks the ad, closes it, or calls the presenter's SDK-interstitial
 * callbacks, and waits for the matching hit count on the server.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.ad.widget.AdDialog;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The line detail page's ad: the server's script skips its SDK entry (the stand-in has no ad) and
 * hands over the own ad, which the page shows in its interstitial dialog and reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineDetailAdTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Set by the activity build in open(); the tests read the page's fragment manager and private
     * fields from it.
     */
    private LineDetailActivity activity;
    /**
     * Assigned inside the first await condition in open(), not directly.
     */
    private AdDialog dialog;

    @Before
    public void open() {
        // The helper is initialised with the application before getInstance is used on the next
        // line.
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        Intent intent = new Intent();
        // The line is parsed from JSON carrying only its id, direction and name, and is written
        // into the intent the activity is built from.
        LineIntentHelper.putLine(intent, new Gson().fromJson("{\"lineId\":\"027-1\",\"direction\":\"0\",\"name\":\"1路\"}", LineEntity.class));
        activity = Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get();
        // Polled because the dialog appears only after an asynchronous load. The assignment inside
        // the condition keeps the found fragment for the tests.
        ServerRule.await(() -> (dialog = (AdDialog) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog")) != null
                && dialog.getAdContainer() != null);
        // Waiting for exactly one show hit here fixes the baseline, so later counts, such as two
        // shows in the SDK test, are measured from it.
        ServerRule.await(() -> server.adHits("show", "06") == 1);
    }

    @Test
    public void theOwnAdIsBoundAndItsClickOpensItsLink() {
        View ad = dialog.getAdContainer();
        assertEquals("线路到站提醒一键开启", ((TextView) ad.findViewById(R.id.cll_interstitial_text)).getText().toString());
        assertEquals("广告", ((TextView) ad.findViewById(R.id.cll_interact_ad_icon)).getText().toString());
        assertNotNull(ad.findViewById(R.id.cll_interstitial_pic).getBackground());

        ad.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Only the end of the URL is compared, so the check holds whatever base URL the server is
        // running on.
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0006.html"));
        // The click report is sent asynchronously, so it is awaited instead of asserted at once.
        ServerRule.await(() -> server.adHits("click", "06") == 1);
    }

    @Test
    public void closeHidesTheAdAndTellsTheServer() {
        dialog.getAdContainer().findViewById(R.id.cll_interstitial_close).performClick();
        ServerRule.await(() -> server.adHits("close", "06") == 1);
        // Without idling, the dialog's removal would still be pending and the check below could
        // see it attached.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dismissal is committed on the main looper
        // Either outcome passes: the fragment is gone from the manager, or this dialog instance is
        // no longer added.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ad_dialog") == null || !dialog.isAdded());
    }

    @Test
    public void anInterstitialAnSdkDrawsReportsItsShowAndItsClose() {
        // The presenter is a private field of the activity, so it is read by reflection.
        LineDetailContract.LineDetailPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        presenter.onInterstitialAdShown();
        // The count goes to two because setup already waited for the first show of the same ad.
        ServerRule.await(() -> server.adHits("show", "06") == 2);
        // The close callback is handed whatever the activity holds in its currentAd field.
        presenter.onInterstitialAdClosed(ReflectionHelpers.getField(activity, "currentAd"));
        ServerRule.await(() -> server.adHits("close", "06") == 1);
    }
}
