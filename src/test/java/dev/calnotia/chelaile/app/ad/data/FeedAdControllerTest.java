package dev.calnotia.chelaile.app.ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import dev.calnotia.chelaile.app.ad.view.CardAdStyleView;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A card ad: an own ad of the server is loaded into its card style view, shown, clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeedAdControllerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void ownAdIsBoundShownAndClickOpensItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CitySelectionHelper.init(activity);
        AdContainer container = new AdContainer(activity);
        activity.setContentView(container);
        AtomicReference<AdWrapper> loaded = new AtomicReference<>();
        FeedAdController controller = new FeedAdController(activity, "00", new FeedAdController.AdEventListener() {
            @Override
            public void onTimeGot(long time) {
            }

            @Override
            public void onAdLoaded(AdWrapper ad) {
                loaded.set(ad);
            }

            @Override
            public void onAdClosed(ViewGroup c) {
            }
        });
        controller.loadAd(container, "", "test");
        await(() -> loaded.get() != null);
        CardAdStyleView card = (CardAdStyleView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("坐公交，上车扫码更快", ((TextView) card.findViewById(R.id.cll_card_single_picture_title)).getText().toString());
        assertEquals("广告", ((TextView) card.findViewById(R.id.cll_card_single_picture_icon)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.cll_card_single_picture)).getDrawable());

        await(() -> server.adHits("show", null) > 0);
        assertEquals(1, server.adHits("show", null));

        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0001.html"));
        await(() -> server.adHits("click", null) > 0);
        assertEquals(1, server.adHits("click", null));

        // Closing reports the ad to the server (close), and the slot hides it.
        controller.reportAdShow(loaded.get());
        controller.hideAd();
        await(() -> server.adHits("close", null) > 0);
        assertEquals(1, server.adHits("close", null));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void aResultArrivingAfterDestroyIsReportedNotShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CitySelectionHelper.init(activity);
        AdContainer container = new AdContainer(activity);
        activity.setContentView(container);
        FeedAdController controller = new FeedAdController(activity, "00", null);
        controller.loadAd(container, "", "test");
        controller.destroy();
        await(() -> server.adHits("show", null) > 0);
        assertEquals(1, server.adHits("show", null));
        assertEquals(0, container.getChildCount());
    }
}
