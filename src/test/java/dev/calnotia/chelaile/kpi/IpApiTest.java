package dev.calnotia.chelaile.kpi;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.testing.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class IpApiTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void serverTellsTheCallersAddress() {
        AtomicReference<String> ip = new AtomicReference<>();
        IpApi.fetchIp(new OptionalParam(), info -> ip.set(info.ip));
        assertEquals("127.0.0.1", ip.get());
    }
}
