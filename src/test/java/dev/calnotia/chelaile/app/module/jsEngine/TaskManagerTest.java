/*
 * Runs ad scripts from the server through TaskManager and JsEvaluator in Rhino and checks what
 * they hand back. invoke builds a throwaway activity, selects city 027, starts invokeAds with a
 * JsFunction that keeps its first argument, and pumps the main looper in 20 ms steps for up to 300
 * rounds. It wraps the NativeObject received in an AdWrapper, or returns null if nothing arrived.
 * hits polls the server's adTrack log for matching entries, and the later tests call scope
 * functions directly to check script errors, reward-video answers and timers.
 */
package dev.calnotia.chelaile.app.module.jsEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.testing.ServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The JS ad engine: ad scripts from the server run in Rhino and hand their ad to the app's callback. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Runs the script for the position and waits (main looper included) for its answer. */
    private AdWrapper invoke(String pid, String scheme) throws InterruptedException {
        // A fresh activity for each call, so each invoke works with its own TaskManager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CitySelectionHelper.init(activity);
        // Wuhan's position 00 is the server's own ad; an earlier test may have left Shenzhen, where it is GroMore's.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{cityId:'027',cityName:'武汉'}", City.class), null);
        AtomicReference<Object> answer = new AtomicReference<>();
        // An AtomicReference makes the answer visible to this thread, whichever thread the script
        // calls back on.
        new TaskManager(activity).invokeAds(pid, scheme, new OptionalParam(), new JsFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                answer.set(args[0]);
                return null;
            }
        });
        // Up to 300 rounds of about 20 ms each, roughly 6 s plus looper time, before giving up
        // with null.
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The answer is cast to a JS object and wrapped with the position id passed in.
        return answer.get() == null ? null : new AdWrapper((NativeObject) answer.get(), pid);
    }

    /**
     * Counts adTrack entries with the given type and aid, sleeping 20 ms before each read for up
     * to 100 reads, about 2 s. It stops after the first read with any match, so the count is taken
     * from that read alone, and it is 0 if none arrive in time.
     */
    private int hits(String type, String aid) throws InterruptedException {
        int n = 0;
        for (int i = 0; i < 100 && n == 0; i++) {
            Thread.sleep(20);
            JsonElement log = server.server().data("adTrack");
            // The log is null until the server has recorded any tracking.
            if (log != null) {
                for (JsonElement e : log.getAsJsonArray()) {
                    if (type.equals(e.getAsJsonObject().get("type").getAsString())
                            && aid.equals(e.getAsJsonObject().get("aid").getAsString())) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    @Test
    public void ownAdOfThePositionReachesTheCallback() throws Exception {
        AdWrapper ad = invoke("00", "");
        assertTrue(ad.isDisplayable());
        assertEquals("坐公交，上车扫码更快", ad.getTitle());
        assertEquals("广告", ad.getLabel());
        // The show URL points at the server's own tracking endpoint.
        assertTrue(ad.getTrackUrls().getShowUrl().contains("/adpub/track?type=show"));
        // The script logged its request with Http.post through the bridge.
        assertEquals(1, hits("request", "api_chelaile"));
    }

    @Test
    public void sdkWithoutAdFallsBackToTheNextEntry() throws Exception {
        // Position 24 lists the Xiaomi entry, then GDT, then the own ad: each SDK answers "no ad".
        AdWrapper ad = invoke("24", "");
        // The title comes from the own-ad entry at the end of the position's list.
        assertEquals("地铁换乘一图看懂", ad.getTitle());
    }

    @Test
    public void onlyAnSdkEntryGivesTheNoAdAnswer() throws Exception {
        // Position 25 lists only an SDK entry; a wrapper still comes back, but it is not
        // displayable.
        AdWrapper ad = invoke("25", "");
        assertFalse(ad.isDisplayable());
    }

    @Test
    public void brokenScriptIsReportedAndTheEngineGoesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writes a truncated module into the engine's script cache, so require reads it without
        // the server.
        new MyStorage(activity, "cache/jsengine").set("/cached/js/brokenAd.do", "module.exports = {");
        // A fresh evaluator's scope is where require is looked up.
        ScriptableObject scope = JsEvaluator.evaluate(activity, 0, new OptionalParam(), null).getScope();
        // require on the broken module returns null instead of throwing.
        assertNull(Utils.invokeJsMethod("require", JsEvaluator.threadContext(), scope, scope, "brokenAd"));
        // A later invoke still yields the normal ad, so one bad module does not stop the engine.
        assertEquals("坐公交，上车扫码更快", invoke("00", "").getTitle());
    }

    @Test
    public void missingScriptIsReportedAndGivesNoAnswer() throws Exception {
        // An unknown script name gives no answer, so invoke runs all 300 rounds and returns null.
        assertEquals(null, invoke("48", "nosuchAd.do"));
        // The failure is logged exactly once as jsfailed with an empty aid.
        assertEquals(1, hits("jsfailed", ""));
    }

    @Test
    public void rewardVideoWithoutAdAnswersTheScript() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScriptableObject scope = JsEvaluator.evaluate(activity, 0, new OptionalParam(), null).getScope();
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // done is put into the scope so the evaluated script can pass it as its callback.
        ScriptableObject.putProperty(scope, "done", new JsFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                answer.set(args);
                return null;
            }
        });
        JsEvaluator.threadContext().evaluateString(scope,
                "newInstance('GDTSDK').loadRewardVideoAd('1', '1000000027', null, 3000, done);", "rewardAd", 1, null);
        // One looper pass delivers the no-ad answer before it is checked.
        ShadowLooper.idleMainLooper();
        // GDT has no ad: the script gets the empty answer.
        assertEquals(0, answer.get().length);
    }

    @Test
    public void timerCallsTheScriptBackOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScriptableObject scope = JsEvaluator.evaluate(activity, 0, new OptionalParam(), null).getScope();
        AtomicReference<Thread> ran = new AtomicReference<>();
        ScriptableObject.putProperty(scope, "done", new JsFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                ran.set(Thread.currentThread());
                return null;
            }
        });
        // The timer fires through the main looper, which the loop below drives.
        JsEvaluator.threadContext().evaluateString(scope, "setTimeout(done, 0);", "timer", 1, null);
        // Robolectric runs the test on the main looper's thread, so the thread recorded must be
        // the test's own.
        for (int i = 0; i < 100 && ran.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Like the SDK and Http answers, the timer runs the script on the main thread, not beside it.
        assertSame(Thread.currentThread(), ran.get());
    }
}
