package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J35: the API-ad adapters hand GroMore the ad of /adpub/gromoreApiAds, or its failure. */
@RunWith(RobolectricTestRunner.class)
public class MSNativeAdapterTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Object load(String apiName) throws InterruptedException {
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        GMAdSlotNative slot = new GMAdSlotNative.Builder().setExtraObject("pid", "24").build();
        GMCustomServiceConfig config = new GMCustomServiceConfig("place-1");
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
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void apiAdOfTheNetworkBecomesTheNativeAd() throws Exception {
        assertEquals("周末出行 公交优惠", ((MSNativeAd) load("meishu")).getTitle());
    }

    @Test
    public void networkWithoutAdFailsTheLoad() throws Exception {
        assertEquals(404, ((GMCustomAdError) load("ruangao")).getCode());
    }
}
