package dev.calnotia.chelaile.app.module.busPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.module.web.WebActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusPayUrlRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent route(String path) {
        // The path is the assertion message, so a refused link names itself in the failure.
        assertTrue(path, BusPayUrlRouter.routeUrl(app, "chelaile://buspay" + path));
        return shadowOf(app).getNextStartedActivity();
    }

    /** An opened card's opening result is kept in the preferences: no later test starts with it. */
    @After
    public void tearDown() {
        AppPreferences.instance = null;
    }

    @Test
    public void eachPathOpensItsPage() {
        BusPayActivityTest.signIn(app);
        assertEquals(BusPayActivity.class.getName(), route("/busPayBusCode").getComponent().getClassName());
        assertEquals(BusPayActivity.class.getName(), route("/xyQRCode").getComponent().getClassName());
        // The payment success page is started without the status extra the opening result carries.
        assertFalse(route("/busPayPaymentSuccess").hasExtra(BusPayResultActivity.EXTRA_STATUS));
        Intent opening = route("/busPayOpeningResult?status=1&successdoc=ok&errmsg=");
        // getIntExtra defaults to 0 here, so a missing extra cannot pass as status 1.
        assertEquals(1, opening.getIntExtra(BusPayResultActivity.EXTRA_STATUS, 0));
        assertEquals("ok", opening.getStringExtra(BusPayResultActivity.EXTRA_SUCCESS_DOC));
        Intent transaction = route("/busPayTransaction?label_target=ride");
        assertEquals(WebActivity.class.getName(), transaction.getComponent().getClassName());
        // The label_target query is carried onto BUS_PAY_URL unchanged.
        assertEquals(AppUrls.BUS_PAY_URL + "?label_target=ride", WebLauncher2.getWebBundle(transaction).getUrl());
        assertEquals(AppUrls.NEED_PAY_LIST_URL, WebLauncher2.getWebBundle(route("/xyNeedPayList")).getUrl());
    }

    @Test
    public void signedOutKnownPathsOpenNothing() {
        BusPayActivityTest.signOut();
        // Signed out, routeUrl still reports the link handled, since route asserts it, yet no
        // activity is started.
        assertNull(route("/busPayBusCode"));
    }

    @Test
    public void aBadOpeningStatusOrAnUnknownPathIsNotRouted() {
        BusPayActivityTest.signIn(app);
        // A status that is not an integer, like an unknown path, makes routeUrl return false and
        // starts nothing.
        assertFalse(BusPayUrlRouter.routeUrl(app, "chelaile://buspay/busPayOpeningResult?status=x"));
        assertFalse(BusPayUrlRouter.routeUrl(app, "chelaile://buspay/other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
