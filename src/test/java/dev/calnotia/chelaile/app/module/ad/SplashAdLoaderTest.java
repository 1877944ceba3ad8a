package dev.calnotia.chelaile.app.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J3: cached static splash ads are stored, expire and are picked as SplashAdLoader says. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    private String entry(long id, long expireTime, String image, String title) {
        return "{\"id\":" + id + ",\"expireTime\":" + expireTime + ",\"preloadUrls\":[\""
                + server.server().baseUrl() + image + "\"],\"ad\":{\"title\":\"" + title + "\"}}";
    }

    private void receive(String... entries) {
        SplashStaticData data = new Gson().fromJson(
                "{\"version\":\"2\",\"statics\":[" + String.join(",", entries) + "]}", SplashStaticData.class);
        SplashAdStaticService service = Robolectric.buildService(SplashAdStaticService.class).create().get();
        service.onHandleWork(SplashAdStaticService.createIntent(data));
    }

    private List<Long> storedIds() {
        List<Long> ids = new ArrayList<>();
        for (SplashStatic s : AppPreferences.getInstance(context).getSplashStaticData().getStatics()) {
            ids.add(s.getId());
        }
        return ids;
    }

    private AdWrapper pick(Long... ids) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        new SplashAdLoader(context, Arrays.asList(ids), ad -> result.set(new Object[]{ad})).start();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return (AdWrapper) result.get()[0];
    }

    @Test
    public void storedEntriesAreMergedAndExpiredOnesDropped() {
        receive(entry(1, now - 1000, "/adpub/img.png?c=111111", "过期"), entry(2, now + 60000, "/adpub/img.png?c=222222", "有效"));
        assertEquals(Arrays.asList(1L, 2L), storedIds());
        receive(entry(2, now + 60000, "/adpub/img.png?c=222222", "有效"), entry(3, now + 60000, "/adpub/img.png?c=333333", "新的"));
        assertEquals(Arrays.asList(2L, 3L), storedIds());
    }

    @Test
    public void firstRequestedUnexpiredEntryWhoseImagesLoadIsPicked() throws Exception {
        receive(entry(11, now + 60000, "/adpub/img.png?c=111111", "未请求"),
                entry(12, now + 60000, "/adpub/no-such-image.png", "图片失败"),
                entry(13, now + 60000, "/adpub/img.png?c=333333", "选中"));
        assertEquals("选中", pick(12L, 13L).getTitle());
        assertNull(pick(12L, 19L));
    }
}
