/*
 * Checks how WebLauncher2.open chooses between the in-app WebActivity and an ACTION_VIEW browser
 * intent. With open mode 2 the URL's host decides: web.transit.example stays in the app and any
 * other host goes out. Mode 0 keeps even a foreign URL in the app, and mode 1 sends even the own
 * host to the browser.
 */
package dev.calnotia.chelaile.app.module.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebLauncher2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the intent Robolectric recorded as started from the application context by this one
     * launch.
     */
    private Intent open(String url, int mode) {
        WebBundle bundle = new WebBundle();
        bundle.setUrl(url);
        bundle.setOpenMode(mode);
        new WebLauncher2().open(app, bundle);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ownHostOpensInApp() {
        Intent intent = open("https://web.transit.example/news/1.html", 2);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://web.transit.example/news/1.html", WebLauncher2.getWebBundle(intent).getUrl());
    }

    @Test
    public void otherHostOpensInBrowser() {
        Intent intent = open("https://www.other.example/a.html", 2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.other.example/a.html", intent.getDataString());
        // This host only begins with the own host name, and it still goes to the browser.
        assertEquals(Intent.ACTION_VIEW, open("https://web.transit.example.other.example/a.html", 2).getAction());
    }

    @Test
    public void modeZeroForcesInAppAndModeOneForcesBrowser() {
        assertEquals(WebActivity.class.getName(), open("https://www.other.example/a.html", 0).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open("https://web.transit.example/a.html", 1).getAction());
    }
}
