/*
 * Drives BusPayActivity and the pages it opens against the ServerRule server, with MainApplication
 * as the app. signIn clears AccountStore's static instance and writes an account JSON into the
 * chelaile.account preferences; open also marks the privacy question accepted, re-initialises the
 * application, routes the bus code link and builds the activity from the intent the shadow
 * application recorded. The tests move the main looper's clock to reach the code's renewal and
 * expiry, click through to the balance, bank and web pages, and compare the URLs in the launched
 * web bundles. tearDown nulls the AppPreferences and AccountStore singletons so the next test
 * builds its own.
 */
package dev.calnotia.chelaile.app.module.busPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.UrlRouter;
import dev.calnotia.chelaile.app.module.web.WebActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.app.module.web.jsbridge.WebJsBridge;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BusPayActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Drops the AccountStore an earlier test built on its own application, so this test's is read. */
    static void signOut() {
        try {
            // The private static field is looked up by name; if it is missing or inaccessible, the
            // failure is rethrown as AssertionError and the test stops there.
            java.lang.reflect.Field instance = AccountStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target is used because the field is static.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in account 10001 of the server's data, as the sign-in screen leaves it. */
    static void signIn(Context context) {
        signOut();
        // commit writes synchronously, unlike apply, so the account is stored before the route
        // below reads the sign-in state; account 10001 has to match the server's data.
        context.getSharedPreferences("chelaile.account", Context.MODE_PRIVATE).edit().putString("account",
                "{\"accountId\":\"10001\",\"secret\":\"k9f2\",\"busPayUuid\":\"uuid-1\",\"passport\":\"p1\"}").commit();
    }

    /** A signed-in user, who accepted the privacy question at the first start, opens the bus code link. */
    private BusPayActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The acceptance is stored before reinitForProcess, so the re-init runs with it already
        // set.
        AppPreferences.getInstance(app).markSplashPrivacyAccepted();
        ChelaileApplication.getInstance().reinitForProcess();
        signIn(app);
        UrlRouter.route(app, "chelaile://buspay/busPayBusCode");
        // UrlRouter only starts an intent; the activity is built from the one the shadow
        // application recorded.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BusPayActivity.class, intent).setup().get();
    }

    @Test
    public void payCodeFromTheServerIsRenewedBeforeItExpires() {
        BusPayActivity activity = open();
        ImageView code = activity.findViewById(R.id.cll_bus_pay_code);
        ServerRule.await(() -> code.getDrawable() != null);
        // The first drawable is kept so the renewal can be checked by object identity.
        Drawable first = code.getDrawable();
        TextView balance = activity.findViewById(R.id.cll_bus_pay_balance);
        LinearLayout cards = activity.findViewById(R.id.cll_bus_pay_cards);
        // Waits for both the balance and exactly one card, since each arrives from the server on
        // its own.
        ServerRule.await(() -> balance.getText().toString().contains("35.50") && cards.getChildCount() == 1);
        assertEquals("武汉通", ((TextView) cards.getChildAt(0)).getText().toString());

        // refreshSeconds 60: a new code is asked for 2 s before, at 58 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        // After 57 s of looper time the same drawable object is still shown; == compares identity,
        // not image content.
        assertTrue(code.getDrawable() == first);
        // One more second reaches 58 s, the renewal point, and the new code replaces the first
        // drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.await(() -> code.getDrawable() != first);
    }

    @Test
    public void theCityCardShowsTheCodeImageTheServerDrew() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        // Enters through BusPayNavigator instead of open, so neither the privacy flag nor the
        // re-init takes part.
        BusPayNavigator.routeToQrCode(app, null);
        BusPayActivity activity = Robolectric.buildActivity(BusPayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView code = activity.findViewById(R.id.cll_bus_pay_code);
        ServerRule.await(() -> code.getDrawable() != null);
        // The hint is GONE once the server's code image is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.cll_bus_pay_hint).getVisibility());
    }

    @Test
    public void theStatusPollAtTheCodesExpiryOpensANewPayment() {
        BusPayActivity activity = open();
        ImageView code = activity.findViewById(R.id.cll_bus_pay_code);
        ServerRule.await(() -> code.getDrawable() != null);
        // The poll at the code's expiry (60 s) finds the account's last ride, a payment not seen yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The result page is started by the activity, so the activity's shadow, not the
        // application's, records it.
        ServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BusPayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored order id is the one the server gave for account 10001's last ride.
        assertEquals("10001-1765930000000", AppPreferences.getInstance(activity).getBusPayOrder());
    }

    @Test
    public void theBalanceOpensTheBalancePage() {
        BusPayActivity activity = open();
        TextView balance = activity.findViewById(R.id.cll_bus_pay_balance);
        // The balance has to have arrived before the click, since the balance page is opened from
        // it.
        ServerRule.await(() -> balance.getText().toString().contains("35.50"));
        balance.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The balance page is built from the intent the click started and fetches the balance
        // itself.
        BalanceActivity page = Robolectric.buildActivity(BalanceActivity.class, next).setup().get();
        TextView shown = page.findViewById(R.id.cll_bus_pay_balance);
        ServerRule.await(() -> shown.getText().toString().contains("35.50"));
        page.findViewById(R.id.cll_bus_pay_recharge).performClick();
        // Recharge opens a web page; its URL is read back from the web bundle in the started
        // intent.
        assertEquals(AppUrls.RECHARGE_URL, WebLauncher2.getWebBundle(shadowOf(page).getNextStartedActivity()).getUrl());
    }

    @Test
    public void theBankEntryOpensTheBankOfTheAccountsBalance() {
        BusPayActivity activity = open();
        TextView balance = activity.findViewById(R.id.cll_bus_pay_balance);
        // The click waits for the balance answer, since the bank id in the URL belongs to that
        // account's balance.
        ServerRule.await(() -> balance.getText().toString().contains("35.50"));
        activity.findViewById(R.id.cll_bus_pay_bank).performClick();
        assertEquals(AppUrls.BANK_URL + "?bankId=03", WebLauncher2.getWebBundle(shadowOf(activity).getNextStartedActivity()).getUrl());
    }

    @After
    public void tearDown() {
        // Nulls the static preferences singleton so the next test builds its own on its own
        // application.
        AppPreferences.instance = null;
        signOut();
    }

    /** A web page's bus code entry offers opening the card until the opening result says it is opened, then the pay code. */
    @Test
    public void anOpenedCardsCodeEntryOpensThePayCode() {
        Application app = RuntimeEnvironment.getApplication();
        // This test does not go through open and resets the singleton here as well.
        AppPreferences.instance = null;
        signIn(app);
        new WebLauncher().url(AppUrls.BUS_PAY_URL).start(app);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bridge is the JavaScript interface the page's WebView registered under
        // WebJsBridge.NAME, taken from the WebView's shadow.
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface(WebJsBridge.NAME);
        // The message asks the openPage handler for the BusPay/QRCode path; with the card not yet
        // opened, the open card page is launched.
        bridge.invoke("{\"handlerName\":\"openPage\",\"callbackId\":\"1\",\"params\":{\"path\":\"BusPay/QRCode\"}}");
        // Idling the main looper lets what the bridge posted run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUrls.OPEN_CARD_URL, WebLauncher2.getWebBundle(shadowOf(page).getNextStartedActivity()).getUrl());

        // Routing an opening result with status 1 records the card as opened, so the same request
        // now opens BusPayActivity.
        UrlRouter.route(app, "chelaile://buspay/busPayOpeningResult?status=1&successdoc=ok&errmsg=");
        bridge.invoke("{\"handlerName\":\"openPage\",\"callbackId\":\"2\",\"params\":{\"path\":\"BusPay/QRCode\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BusPayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search: each child subtree is searched in order before the view itself is
     * tested; returns null when no WebView is found.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
