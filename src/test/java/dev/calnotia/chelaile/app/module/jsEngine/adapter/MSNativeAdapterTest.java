/*
 * Loads GroMore custom native adapters, both directly and through FeedAdController, and checks the
 * ad or error they report. load builds a native slot carrying pid 24 and a config for place-1,
 * overrides the adapter's callbacks to store the result, and pumps the main looper in 20 ms steps
 * for up to 200 rounds. The last test runs a whole feed load for position 41 inside an AdContainer
 * and waits for the winning ad.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.data.FeedAdController;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** GroMore's custom API-ad adapters: they hand GroMore the ad of /adpub/gromoreApiAds, or its failure. */
@RunWith(RobolectricTestRunner.class)
public class MSNativeAdapterTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the first ad on success or the GMCustomAdError on failure, and null if neither
     * arrives within about 4 s.
     */
    private Object load(String apiName) throws InterruptedException {
        // The city helper is initialised before any adapter load.
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        // The position id travels to the adapter as an extra object on the slot.
        GMAdSlotNative slot = new GMAdSlotNative.Builder().setExtraObject("pid", "24").build();
        GMCustomServiceConfig config = new GMCustomServiceConfig("place-1");
        // Any name other than meishu loads RGNativeAdapter, whose success callback is not
        // overridden, so only its failure can be stored.
        if ("meishu".equals(apiName)) {
            new MSNativeAdapter() {
                @Override
                public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
                    result.set(ads.get(0));
                }

                @Override
                public void callLoadFail(GMCustomAdError error) {
                    result.set(error);
                }
            }.load(RuntimeEnvironment.getApplication(), slot, config);
        } else {
            new RGNativeAdapter() {
                @Override
                public void callLoadFail(GMCustomAdError error) {
                    result.set(error);
                }
            }.load(RuntimeEnvironment.getApplication(), slot, config);
        }
        // Waits up to 200 rounds of 20 ms, about 4 s.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void apiAdOfTheNetworkBecomesTheNativeAd() throws Exception {
        // The meishu network's server ad becomes an MSNativeAd carrying that ad's title.
        assertEquals("周末出行 公交优惠", ((MSNativeAd) load("meishu")).getTitle());
    }

    @Test
    public void networkWithoutAdFailsTheLoad() throws Exception {
        // With no server ad for ruangao, the failure carries code 404.
        assertEquals(404, ((GMCustomAdError) load("ruangao")).getCode());
    }

    @Test
    public void groMoreSlotOfTheFeedBidsItsCustomNetworksAndShowsTheWinner() {
        // Position 41 has a GroMore entry: the GroMore stand-in loads the slot's custom adapters; the
        // GDT and Baidu ones hear "no ad" from their SDKs, ruangao has no server ad, and meishu (120)
        // outbids kdxf (80).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CitySelectionHelper.init(activity);
        AdContainer container = new AdContainer(activity);
        // Set as the content view so the feed ad has an attached container to show in.
        activity.setContentView(container);
        AtomicReference<AdWrapper> loaded = new AtomicReference<>();
        // Only onAdLoaded records anything; the other callbacks are left empty.
        new FeedAdController(activity, "41", new FeedAdController.AdEventListener() {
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
        }).loadAd(container, "", "test");
        // Waits until the bidding is done and the winner is loaded.
        ServerRule.await(() -> loaded.get() != null);
        // The wrapper holds GroMore's native ad, not the custom adapter's ad object.
        assertTrue(loaded.get().getAdObject() instanceof GMNativeAd);
        // The description is the meishu title, so the higher bid won.
        assertEquals("周末出行 公交优惠", loaded.get().getDesc());
    }
}
