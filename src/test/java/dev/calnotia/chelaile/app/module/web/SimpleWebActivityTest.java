/*
 * Robolectric tests of WebActivity opened through WebLauncher, and of the JavaScript bridge it
 * registers on its WebView. Each test builds the activity from the intent WebLauncher records on
 * the shadow application, takes the WebJsBridge by name from the ShadowWebView, and feeds it JSON
 * messages with a handler name, a callback id and params. After idling the main looper, each test
 * reads the answer from the last evaluated JavaScript. Nothing is fetched over the network: the
 * shadow only records the loaded URL.
 */
package dev.calnotia.chelaile.app.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import dev.calnotia.chelaile.app.module.web.jsbridge.WebJsBridge;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {

    private static final String URL = "https://web.transit.example/news/1.html";

    @Test
    public void pageLoadsAndBridgeHandlersAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        new WebLauncher().url(URL).start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // ShadowWebView records the requested URL instead of fetching it.
        assertEquals(URL, web.getLastLoadedUrl());

        WebJsBridge bridge = (WebJsBridge) web.getJavascriptInterface(WebJsBridge.NAME);
        // setNavTitle changes the title the web container reports.
        bridge.invoke("{\"handlerName\":\"setNavTitle\",\"callbackId\":\"1\",\"params\":{\"title\":\"公交资讯\"}}");
        // The bridge's effect is checked only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公交资讯", activity.getWebContainer().getWebTitle());

        // A path no screen opens is answered "fail".
        bridge.invoke("{\"handlerName\":\"openPage\",\"callbackId\":\"2\",\"params\":{\"path\":\"Nowhere/Page\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        // The answer is passed as the assertion message, so a failure shows what the bridge sent
        // back.
        assertTrue(answer, answer.contains("\"callbackId\":\"2\"") && answer.contains("\"status\":\"fail\""));

        bridge.invoke("{\"handlerName\":\"openPage\",\"callbackId\":\"3\",\"params\":{\"path\":\"https://www.other.example/x\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // A success answer comes with a started activity whose web bundle, read back through
        // WebLauncher2, carries the requested URL.
        assertTrue(web.getLastEvaluatedJavascript().contains("\"status\":\"success\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.other.example/x", WebLauncher2.getWebBundle(next).getUrl());
    }

    @Test
    public void anOpenedPageWithoutACloseValueIsAnsweredSuccessOnly() {
        Application app = RuntimeEnvironment.getApplication();
        new WebLauncher().url(URL).start(app);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        WebJsBridge bridge = (WebJsBridge) web.getJavascriptInterface(WebJsBridge.NAME);
        // closeWebview is given as an explicit JSON null, and the answer must still be a plain
        // success.
        bridge.invoke("{\"handlerName\":\"openPage\",\"callbackId\":\"4\",\"params\":{\"path\":\"https://www.other.example/x\",\"closeWebview\":null}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"callbackId\":\"4\"") && answer.contains("\"status\":\"success\""));
        // The page is still opened with the requested URL.
        assertEquals("https://www.other.example/x", WebLauncher2.getWebBundle(shadowOf(activity).getNextStartedActivity()).getUrl());
    }
}
