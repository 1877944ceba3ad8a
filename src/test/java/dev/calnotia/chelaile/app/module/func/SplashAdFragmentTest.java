package dev.calnotia.chelaile.app.module.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash (position 04): the script skips the SDK entry (no ad) and the server's own ad is shown, reported and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashAdFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theOwnAdIsShownReportedAndOpened() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.cll_splash_ad);
        ServerRule.await(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());
        assertEquals("广告", ((TextView) splash.findViewById(R.id.cll_ad_tips)).getText().toString());
        ServerRule.await(() -> server.adHits("show", "04") == 1);

        splash.findViewById(R.id.cll_ad_container).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0004.html"));
        ServerRule.await(() -> server.adHits("click", "04") == 1);
    }
}
