/*
 * Drives the JavaScript bridge of the in-app web screen under Robolectric as a page would: each
 * test opens WebActivity with the intent WebLauncher2.openSdkWeb starts, takes the object
 * registered on its WebView under the name "android", and passes JSON commands to showInterface.
 * Answers come back as javascript: URLs loaded into that WebView, so the tests read the shadow's
 * last loaded URL, idling the main looper first when the command is showAd.
 */
package dev.calnotia.chelaile.app.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebAdBridgeTest {

    @Test
    public void pageShowsAdAndInterceptsBack() {
        // A plain activity only serves as the launcher; the intent it started is read from its
        // shadow and used to build the real web screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher2.openSdkWeb(host);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        WebAdBridge.JsBridge android = (WebAdBridge.JsBridge) web.getJavascriptInterface("android");

        // The reward video SDK has no ad: the page hears the error event (logType 11).
        android.showInterface("{\"method\":\"showAd\",\"callback\":\"onAd\","
                + "\"params\":{\"requestId\":\"r1\",\"pid\":\"945\",\"adType\":1}}");
        // Runs any work the bridge posted to the main thread, so the answer is loaded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onAd(") && answer.contains("\"requestId\":\"r1\"")
                && answer.contains("\"logType\":11"));

        // Registers onBack as the function the back key calls instead of leaving the page.
        android.showInterface("{\"method\":\"openIntercept\",\"callback\":\"onBack\"}");
        activity.onBackPressed();
        assertEquals("javascript:onBack()", web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // The interception covers the first press here; the second press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondInterstitialAnswersItsOwnCallback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher2.openSdkWeb(host);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        WebAdBridge.JsBridge android = (WebAdBridge.JsBridge) web.getJavascriptInterface("android");

        android.showInterface("{\"method\":\"showAd\",\"callback\":\"onA\","
                + "\"params\":{\"requestId\":\"r1\",\"pid\":\"945\",\"adType\":20}}");
        shadowOf(Looper.getMainLooper()).idle();
        // A second showAd with a new callback and requestId; its answer must name onB and r2, not
        // reuse the first command's onA.
        android.showInterface("{\"method\":\"showAd\",\"callback\":\"onB\","
                + "\"params\":{\"requestId\":\"r2\",\"pid\":\"945\",\"adType\":20}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onB(") && answer.contains("\"requestId\":\"r2\""));
    }
}
