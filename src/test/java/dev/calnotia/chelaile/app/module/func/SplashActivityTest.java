/*
 * Starts SplashActivity with fresh preferences and checks the privacy question: it is skipped once
 * accepted, refusing it finishes the splash, and accepting it leads to the push client id being
 * stored by the test server.
 */
package dev.calnotia.chelaile.app.module.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void freshPreferences() {
        // Each test starts with no preferences instance held from an earlier test.
        AppPreferences.instance = null;
    }

    @Test
    public void aSecondStartSkipsThePrivacyQuestion() {
        // Accepted before the activity is built, so no dialog is expected.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markSplashPrivacyAccepted();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingThePrivacyQuestionLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the button posts, after which the splash is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Refusing leaves the accepted flag unset.
        assertFalse(AppPreferences.getInstance(splash).isSplashPrivacyAccepted());
    }

    @Test
    public void acceptingThePrivacyQuestionRegistersThePushIdWithTheServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored uploaded flag is awaited first; the server's data is read only after it.
        ServerRule.await(() -> AppPreferences.getInstance(splash).isGetuiCidUploaded());
        // The server keeps the device's push client id.
        assertEquals(1, server.server().data("pushCids").getAsJsonObject().size());
    }
}
