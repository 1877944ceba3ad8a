/*
 * Loads the interstitial adapter and catches the failure it reports to GroMore by overriding
 * callLoadFail. After one pass of the main looper, the error's code is checked.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** GroMore's custom Baidu interstitial adapter. */
@RunWith(RobolectricTestRunner.class)
public class BdInterstitialAdapterTest {

    @Test
    public void noAdFailsTheLoad() {
        AtomicReference<GMCustomAdError> failed = new AtomicReference<>();
        new BdInterstitialAdapter() {
            @Override
            public void callLoadFail(GMCustomAdError error) {
                failed.set(error);
            }
        }.load(RuntimeEnvironment.getApplication(), null, new GMCustomServiceConfig("place-1"));
        // Only posted work runs here; the looper clock does not move, so no timeout can pass.
        ShadowLooper.idleMainLooper();
        // Baidu's stand-in has no ad: GroMore hears it at once instead of waiting out its timeout.
        assertEquals(3040002, failed.get().getCode());
    }
}
