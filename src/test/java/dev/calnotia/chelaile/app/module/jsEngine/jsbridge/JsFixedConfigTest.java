/*
 * Checks that the address JsFixedConfig fetches in the background lands in a fresh map, not in one
 * a caller already holds. The singleton is reset so that getInstance builds a new config and
 * starts the fetch. The map is read at once, the config's executor is drained, and then the first
 * map and a second read are compared.
 */
package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/** The scripts' fixed parameters: the splash script reads the map while the address is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class JsFixedConfigTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theFetchedAddressIsPutOnTheReadingThreadNotWhileTheMapIsRead() throws Exception {
        // The city helper is set up first because the config is built against the application and
        // may consult it.
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        // Clears the cached singleton so this test gets a newly built config whose fetch has not
        // yet run, whatever earlier tests left behind.
        ReflectionHelpers.setStaticField(JsFixedConfig.class, "instance", null);
        JsFixedConfig config = JsFixedConfig.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> read = config.getJsFixedConfig();
        // Waits for the address fetch, which runs on the config's own thread.
        ((ExecutorService) ReflectionHelpers.getField(config, "executorService")).submit(() -> { }).get();
        // The map handed out before the fetch finished must stay without the key, so the result
        // was not written into a map a reader may still be using.
        assertFalse(read.containsKey("ip"));
        // Only a later call returns a map that carries the fetched address.
        assertEquals("127.0.0.1", config.getJsFixedConfig().get("ip"));
    }
}
