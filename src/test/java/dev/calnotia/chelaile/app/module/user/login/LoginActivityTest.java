/*
 * Robolectric tests of LoginActivity, each starting signed out. The first reaches the page from
 * the coins home page and checks the status text shown for Weixin and one-key sign-in, and that
 * nobody ends up signed in. The second installs ShadowWeixinInstalled with an auth code and points
 * the share-login Weixin API base at the ServerRule server. It then passes the code through
 * WXEntryActivity and checks the account the server stores and the session keeps until logout.
 * Both static settings are restored in finally.
 */
package dev.calnotia.chelaile.app.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.energy.EnergyHomeActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.wxapi.WXEntryActivity;
import dev.calnotia.chelaile.testing.ServerRule;
import dev.calnotia.chelaile.testing.ShadowWeixinInstalled;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LoginActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * JUnit builds a new instance for each test, so this field reads each test's own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        UserSession.logout(app);
    }

    /**
     * Both checks read the single status line, which each tap overwrites.
     */
    private static String status(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.cll_login_status)).getText().toString();
    }

    @Test
    public void reachedFromTheCoinsPageWeixinAndOneKeyComeBackUnavailable() {
        EnergyHomeActivity home = Robolectric.buildActivity(EnergyHomeActivity.class).setup().get();
        // The open button records a start intent for the sign-in page instead of opening it.
        home.findViewById(R.id.cll_energy_home_open).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.cll_login_weixin).performClick();
        assertEquals("请先安装微信", status(login));
        login.findViewById(R.id.cll_login_one_key).performClick();
        assertEquals("本机号码一键登录不可用，请使用其他方式登录", status(login));
        assertFalse(UserSession.isLoggedIn(app));
    }

    @Test
    @Config(shadows = ShadowWeixinInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
    public void aWeixinAuthCodeBecomesTheServersAccountStoredUntilLogout() {
        // The shadow reads this static code; it would outlive the test, so finally clears it.
        ShadowWeixinInstalled.authCode = "code-1";
        ShareLoginConfig.getInstance().setWeixinApiBase(server.server().baseUrl());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.cll_login_weixin).performClick();
            // Only create is run on the entry activity built from the intent the sign-in page
            // started, and that is enough for the sign-in to go on.
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).create();
            ServerRule.await(() -> UserSession.isLoggedIn(app));
            String accountId = UserSession.getAccount(app).getAccountId();
            // The account id comes from the server, and the server's stored accounts must contain
            // it.
            assertTrue(server.server().data("accounts").toString().contains("\"accountId\":\"" + accountId + "\""));
            assertTrue(UserSession.getAccount(app).getNickname().startsWith("微信用户"));
            // The sign-in page finishes once the account is stored.
            assertTrue(login.isFinishing());
            UserSession.logout(app);
            assertFalse(UserSession.isLoggedIn(app));
        } finally {
            ShadowWeixinInstalled.authCode = null;
            // The API base is a singleton setting, so it is put back whether or not the test
            // passes.
            ShareLoginConfig.getInstance().setWeixinApiBase("https://api.weixin.qq.com");
        }
    }
}
