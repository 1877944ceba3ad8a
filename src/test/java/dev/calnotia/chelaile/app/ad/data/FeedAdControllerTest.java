/*
 * Tests the card ad path under Robolectric against the ServerRule test server. FeedAdController
 * loads the server's own ad into a CardAdStyleView inside an AdContainer, and the server counts
 * the show, click and close reports it receives. The other tests skip the controller: they hand
 * AdManagerViewLayout ads built by ownAd, which uses Rhino to evaluate a JavaScript object literal
 * into a NativeObject. The selected city lives in the CitySelectionHelper singleton and can carry
 * over between tests. Reports arrive asynchronously, so the tests poll with await before asserting
 * counts.
 */
package dev.calnotia.chelaile.app.ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.gson.Gson;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.listener.AdViewCallback;
import dev.calnotia.chelaile.app.ad.view.AdManagerViewLayout;
import dev.calnotia.chelaile.app.ad.view.CardAdStyleView;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.NativeObject;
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

    /**
     * Polls up to 300 times with a 20 ms sleep, about six seconds in all, and idles the main
     * looper each round so posted callbacks run. On a timeout it returns without failing, so the
     * assertion that follows reports the failure.
     */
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
        // Wuhan's home ad is the server's own; an earlier test may have left Shenzhen, whose slot is GroMore's.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{cityId:'027',cityName:'武汉'}", City.class), null);
        // The container is made the activity's content so it is attached to the window before the
        // ad is bound into it.
        AdContainer container = new AdContainer(activity);
        activity.setContentView(container);
        AtomicReference<AdWrapper> loaded = new AtomicReference<>();
        // The listener only records the loaded ad, which tells await that binding has finished.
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
        // The card sits two levels down: the container's first child holds the CardAdStyleView as
        // its own first child.
        CardAdStyleView card = (CardAdStyleView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // The title and the 广告 label come from the server's ad data, and the assertNotNull after
        // them shows that the picture was loaded too.
        assertEquals("坐公交，上车扫码更快", ((TextView) card.findViewById(R.id.cll_card_single_picture_title)).getText().toString());
        assertEquals("广告", ((TextView) card.findViewById(R.id.cll_card_single_picture_icon)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.cll_card_single_picture)).getDrawable());

        // The show report is sent asynchronously, so wait for the first hit, then require exactly
        // one to catch a duplicate report.
        await(() -> server.adHits("show", null) > 0);
        assertEquals(1, server.adHits("show", null));

        card.performClick();
        // Clicking starts a web page, and WebLauncher2 reads its bundle back out of the started
        // intent to check the ad's link.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(WebLauncher2.getWebBundle(page).getUrl().endsWith("/web/ad/a-0001.html"));
        await(() -> server.adHits("click", null) > 0);
        assertEquals(1, server.adHits("click", null));

        // Closing reports the ad to the server (close), and the slot hides it.
        controller.reportAdShow(loaded.get());
        // hideAd both sends the close report and sets the container to GONE, and the assertions
        // below check each.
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
        // A null listener is accepted here, because only the server's count and the container's
        // children are checked.
        FeedAdController controller = new FeedAdController(activity, "00", null);
        controller.loadAd(container, "", "test");
        // destroy is called before the load can complete, so the result arrives afterwards.
        controller.destroy();
        await(() -> server.adHits("show", null) > 0);
        // The late result is still reported as shown to the server, yet no view is added to the
        // container.
        assertEquals(1, server.adHits("show", null));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aStyle108AdWithAnAnimationColourOpensItsOwnStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManagerViewLayout slot = new AdManagerViewLayout(activity);
        activity.setContentView(slot);
        // AdStyleModel pairs the ad with a blue ColorDrawable; the empty callback below is enough
        // because only the views are checked.
        slot.showCardAd(new AdStyleModel(ownAd("adStyle: 108, bottomAnimateBgColor: '#ff3366'"), new ColorDrawable(Color.BLUE)), callback);
        // Idling two seconds of main-looper time lets the delayed strip animation run to its end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // dp2px converts 32 dp at the test screen's density, so the comparison holds at any
        // density.
        assertEquals(DimenUtils.dp2px(activity, 32), slot.findViewById(R.id.cll_bottom_area_container_3).getLayoutParams().height);
    }

    @Test
    public void aStyle3AdWithOnePictureIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManagerViewLayout slot = new AdManagerViewLayout(activity);
        activity.setContentView(slot);
        slot.showCardAd(new AdStyleModel(ownAd("adStyle: 3"), new ColorDrawable(Color.BLUE)), callback);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.cll_ad_card_three_picture).getVisibility());
        assertNotNull(((ImageView) slot.findViewById(R.id.cll_card_three_picture_0)).getDrawable());
    }

    /** An own ad as the ad script hands it over, with the given fields of its position entry. */
    public static AdWrapper ownAd(String fields) {
        // Rhino's Context.enter binds a context to the current thread; the exit in finally
        // releases it even if the evaluation throws.
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            // The literal is wrapped in parentheses so Rhino reads it as an object and not a
            // block. The caller's fields are spliced in beside urls, so adStyle and colours land
            // on the top-level object, and the result is wrapped with the same "00" the controller
            // tests use.
            return new AdWrapper((NativeObject) cx.evaluateString(cx.initStandardObjects(), "({aid: 'api_chelaile', urls: {}, "
                    + fields + ", ad: {adId: 'a-0100', title: '坐公交，上车扫码更快', desc: '乘车码一扫即走', imageUrl: '/adpub/img.png', "
                    + "link: 'https://www.transit-app.example/web/ad/a-0100.html', providerId: '1'}})", "ad", 1, null), "00");
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * Every method is empty, because these tests assert on the views alone.
     */
    private final AdViewCallback callback = new AdViewCallback() {
        @Override
        public void onShown() {
        }

        @Override
        public void onClick(View clickView) {
        }

        @Override
        public void onClose(AdWrapper wrapper) {
        }

        @Override
        public void onDismiss() {
        }
    };
}
