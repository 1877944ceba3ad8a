/*
 * Checks how static splash ads reach the preferences and how the ad package's SplashAdLoader
 * chooses among them. entry builds one statics entry whose preload URL points at the ServerRule
 * server; receive wraps entries in a SplashStaticData and hands it straight to
 * SplashAdStaticService.onHandleWork; storedIds reads back the ids AppPreferences holds. pick runs
 * a SplashAdLoader over given ids and pumps the main looper until its callback fires. The second
 * test goes the whole way: the splash loader enqueues the service's job, the Jobs shadow captures
 * its intent, and running that intent stores what the server offered.
 */
package dev.calnotia.chelaile.app.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The splash ads: cached static splash ads are fetched as the splash loads, stored, expire and are picked as SplashAdLoader says. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so every expireTime built from it shares one moment: now -
     * 1000 has already passed, now + 60000 is a minute ahead.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void noStoredStatics() {
        // Starting from no stored data means storedIds sees only what this test's receive calls
        // store.
        AppPreferences.getInstance(context).setSplashStaticData(null);
        // JobIntentService keeps the JobScheduler of an earlier test's app: start without it.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    /**
     * The image path is appended to the server's base URL; the differing c query gives each entry
     * its own preload URL.
     */
    private String entry(long id, long expireTime, String image, String title) {
        return "{\"id\":" + id + ",\"expireTime\":" + expireTime + ",\"preloadUrls\":[\""
                + server.server().baseUrl() + image + "\"],\"ad\":{\"title\":\"" + title + "\"}}";
    }

    private void receive(String... entries) {
        // The version and statics list are wrapped around the given entries, so each receive call
        // carries exactly those entries.
        SplashStaticData data = new Gson().fromJson(
                "{\"version\":\"2\",\"statics\":[" + String.join(",", entries) + "]}", SplashStaticData.class);
        SplashAdStaticService service = Robolectric.buildService(SplashAdStaticService.class).create().get();
        // The work runs synchronously on the test thread with the intent createIntent builds,
        // without going through the job queue.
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
        // The ad is boxed in a one-element array so a null ad still counts as an arrived result.
        new SplashAdLoader(context, Arrays.asList(ids), ad -> result.set(new Object[]{ad})).start();
        // Up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s, before the
        // result is read; if none arrived, result.get() is null and the indexing throws.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return (AdWrapper) result.get()[0];
    }

    @Test
    public void storedEntriesAreMergedAndExpiredOnesDropped() {
        // After the first receive both entries are stored, the expired entry 1 included.
        receive(entry(1, now - 1000, "/adpub/img.png?c=111111", "过期"), entry(2, now + 60000, "/adpub/img.png?c=222222", "有效"));
        assertEquals(Arrays.asList(1L, 2L), storedIds());
        // The second receive repeats 2 and adds 3; storing 2 and 3 shows 1 dropped on the merge
        // and 2 kept once.
        receive(entry(2, now + 60000, "/adpub/img.png?c=222222", "有效"), entry(3, now + 60000, "/adpub/img.png?c=333333", "新的"));
        assertEquals(Arrays.asList(2L, 3L), storedIds());
    }

    /** Keeps the work enqueued to JobScheduler, which Robolectric drops, so the job can be run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so the test method can read the intent captured by the shadow instance
         * Robolectric creates.
         */
        static Intent work;

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is kept before the call is passed on, so the job is still recorded as
            // pending by the shadow scheduler.
            work = item.getIntent();
            return super.enqueue(job, item);
        }
    }

    @Test
    @Config(shadows = Jobs.class)
    public void theSplashStoresTheServersStaticsAndALaterStartPicksTheFirstUnexpiredWhoseImagesLoad() throws Exception {
        // The server's statics: 401 ended an hour ago, 402's image is missing, 403 is valid.
        Activity splash = Robolectric.buildActivity(Activity.class).get();
        // The fully qualified name picks the func package's SplashAdLoader, not the ad package's
        // one that pick uses.
        dev.calnotia.chelaile.app.module.func.SplashAdLoader.create(splash).load(splash, null, new OptionalParam(), new OptionalParam(), true);
        // Nothing is read until the Jobs shadow has captured the enqueued work.
        ServerRule.await(() -> Jobs.work != null);
        // The shadow scheduler only records the job, so it is still pending under id 100.
        assertNotNull(shadowOf(context.getSystemService(JobScheduler.class)).getPendingJob(100));
        // The ids the server offered are in the preferences before the job runs, in the server's
        // order.
        List<Long> offered = AppPreferences.getInstance(context).getSplashStaticList();
        assertEquals(Arrays.asList(401L, 402L, 403L), offered);
        // The captured intent is run by hand, since the shadow scheduler never runs it.
        Robolectric.buildService(SplashAdStaticService.class).create().get().onHandleWork(Jobs.work);
        assertEquals(offered, storedIds());
        // Over all three ids the pick skips 401 and 402 and yields 403's ad, checked by its title.
        assertEquals("冬日暖心公交", pick(offered.toArray(new Long[0])).getTitle());
        // With only the expired and the imageless id, the callback receives null.
        assertNull(pick(401L, 402L));
    }
}
