/*
 * Signs in with WeChat through LoginSdk.weixin while ServerRule runs a local server and
 * ShadowWeixinInstalled shadows classes in the WeChat open SDK package. The first attempt, made
 * before any auth code is set, must end in an error. Then an auth code is set, the WeChat API base
 * is pointed at the local server, and each login's started intent is replayed into WXEntryActivity
 * as WeChat's reply. Both settings are static, so the finally block puts them back.
 */
package dev.calnotia.chelaile.lib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;

import dev.calnotia.chelaile.core.wxapi.WXEntryActivity;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;
import dev.calnotia.chelaile.testing.ShadowWeixinInstalled;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat sign-in through LoginProxy: the auth code becomes the server's account, the same one each time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeixinLoginTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Account[] result = new Account[1];
    private final String[] error = new String[1];

    private void login(Activity activity) {
        // Only the account is cleared; error keeps its value from the failed attempt, so later
        // waits poll result.
        result[0] = null;
        LoginSdk.weixin(activity, null).loginWithCallback(new LoginRequest(), new ResultCallback<Account>() {
            public void onStart(LoginPlatform platform) {
            }

            public void onSuccess(LoginPlatform platform, Account account) {
                result[0] = account;
            }

            public void onCancel(LoginPlatform platform) {
                error[0] = "cancel";
            }

            public void onError(LoginPlatform platform, LoginError e) {
                // Code and message are joined, giving "-20002认证失败" for the first attempt.
                error[0] = e.code + e.message;
            }
        });
    }

    @Test
    @Config(shadows = ShadowWeixinInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
    public void notInstalledFailsAndAnAuthCodeBecomesOneAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        login(activity);
        ServerRule.await(() -> error[0] != null);
        assertEquals("-20002认证失败", error[0]);

        ShadowWeixinInstalled.authCode = "code-7";
        // Pointing the API base at the local server lets the auth code be exchanged there.
        ShareLoginConfig.getInstance().setWeixinApiBase(server.server().baseUrl());
        try {
            login(activity);
            // create() alone is enough here for the entry page to hand the reply back to the
            // login.
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
            ServerRule.await(() -> result[0] != null);
            String accountId = result[0].getAccountId();
            assertNotNull(result[0].getSecret());
            login(activity);
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
            ServerRule.await(() -> result[0] != null);
            assertEquals(accountId, result[0].getAccountId());
        } finally {
            ShadowWeixinInstalled.authCode = null;
            ShareLoginConfig.getInstance().setWeixinApiBase("https://api.weixin.qq.com");
        }
    }
}
