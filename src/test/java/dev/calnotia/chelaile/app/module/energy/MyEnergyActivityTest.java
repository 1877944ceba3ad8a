/*
 * Runs EnergyHomeActivity and MyEnergyActivity against the ServerRule server with MainApplication.
 * signIn saves an Account parsed from JSON into AccountStore; the secret decides how the server
 * treats the account, a normal one or, with expired, one that has to sign in again. Controls are
 * found by their visible label through button's depth-first search of the task pager, and each
 * step waits on the text the server's answer fills in. The share and login tests run with
 * ShadowWeixinInstalled, whose static authCode is set at the start and cleared in finally, and
 * every test ends in UserSession.logout.
 */
package dev.calnotia.chelaile.app.module.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.wxapi.WXEntryActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;
import dev.calnotia.chelaile.testing.ShadowWeixinInstalled;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MyEnergyActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserSession.logout(app); // a later test class starts with nobody signed in
    }

    private void signIn(String secret) {
        // Gson's fromJson accepts the unquoted keys and single-quoted values of this JSON.
        AccountStore.getInstance(app).save(new Gson().fromJson("{accountId:'10001',secret:'" + secret + "',nickname:'小路'}", Account.class));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Button button(View v, String text) {
        // The view itself is checked before its children; contentEquals compares the label's
        // characters with the CharSequence the Button shows.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        // Children are searched in order and the first match wins; null comes back when no Button
        // in the tree has the label.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void energyHomeShowsTheCoinsAndLeadsToMyEnergy() {
        signIn("k9f2");
        // a page recreated after rotation keeps its one restored fragment
        EnergyHomeActivity home = Robolectric.buildActivity(EnergyHomeActivity.class).setup().recreate().get();
        // Counting by type shows the restored fragment was not added a second time.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EnergyHomeFragment).count());
        // The coins line fills in only once the server's answer arrives.
        ServerRule.await(() -> "我的车币：80".equals(text(home, R.id.cll_energy_home_coins)));
        home.findViewById(R.id.cll_energy_home_open).performClick();
        assertEquals(MyEnergyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInClaimAndRedeemChangeTheServersCoins() {
        signIn("k9f2");
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
        // Before any action the account has 80 coins and 3 check-in days.
        assertEquals("3", text(a, R.id.cll_account_check_days));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "签到").performClick();
        // Signing in adds 10 coins, 80 to 90, and one day, 3 to 4.
        ServerRule.await(() -> "90".equals(text(a, R.id.cll_account_all_energy)));
        assertEquals("4", text(a, R.id.cll_account_check_days));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "领取").performClick();
        // Claiming adds 20, 90 to 110.
        ServerRule.await(() -> "110".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "兑换100车币").performClick();
        // Redeeming costs 100, 110 to 10.
        ServerRule.await(() -> "10".equals(text(a, R.id.cll_account_all_energy)));
        // too few coins left: the server refuses and the balance stays
        a.onEnergyRedeemed(100);
        // The refusal comes back as a toast, so the toast is awaited before the balance is
        // checked.
        ServerRule.await(() -> "车币不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(a, R.id.cll_account_all_energy));
    }

    @Test
    public void anExpiredAccountGetsTheReloginDialog() {
        // With this secret the server treats the account as expired, so the page shows the relogin
        // dialog and the session ends.
        signIn("expired");
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> a.getSupportFragmentManager().findFragmentByTag("dialog_account_error") != null);
        assertFalse(UserSession.isLoggedIn(app));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("dialog_account_error"));
    }

    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheAccountsAvatarAtTheServer() throws Exception {
        signIn("k9f2");
        File photo = new File(app.getCacheDir(), "avatar.png");
        // Three known bytes, so what the server stores can be compared byte for byte.
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "头像").performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The album result is delivered with the photo's file Uri as data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ServerRule.await(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar is read back from the URL the account now holds, so the upload is checked at
        // the server.
        try (InputStream in = new URL(UserSession.getAccount(app).getAvatarUrl()).openStream()) {
            assertEquals("[7, 8, 9]", java.util.Arrays.toString(in.readAllBytes()));
        }
        button(a.findViewById(R.id.cll_energy_task_viewPager), "头像").performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // A canceled pick with no data shows the cancel toast and uploads nothing.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("已取消选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskToDoIsSharedAndAClaimedOneOffersTheRewardShare() {
        signIn("k9f2");
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "去完成").performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        button(a.findViewById(R.id.cll_energy_task_viewPager), "领取").performClick();
        // This claim adds 20, 80 to 100, and the reward share offer then names 100 coins.
        ServerRule.await(() -> "100".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "分享").performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        android.app.AlertDialog reward = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("我已有100车币，分享领奖励", shadowOf(reward).getTitle().toString());
        // The second share target needs QQ, which is likewise not installed.
        reward.getListView().performItemClick(null, 1, 1);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowWeixinInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
    public void aRewardSharedFromThePageDoesTheShareTaskAndEarnsItsCoinsOnce() {
        signIn("k9f2");
        ShadowWeixinInstalled.authCode = "installed";
        try {
            // With authCode set, the shadow reports WeChat as installed, so a share goes through.
            MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
            ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
            for (int i = 0; i < 2; i++) { // the second share earns nothing more
                ((TextView) a.findViewById(R.id.cll_account_all_energy)).setText("");
                button(a.findViewById(R.id.cll_energy_task_viewPager), "分享领奖励").performClick();
                a.getSupportFragmentManager().executePendingTransactions();
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
                ServerRule.await(() -> !text(a, R.id.cll_account_all_energy).isEmpty());
                // Both rounds end at 90: the first share earns 10 on top of 80 and the second adds
                // nothing.
                assertEquals("90", text(a, R.id.cll_account_all_energy));
            }
            // With the share task done, its to-do button is gone.
            assertNull(button(a.findViewById(R.id.cll_energy_task_viewPager), "去完成"));
        } finally {
            // Cleared in finally so no later test starts with WeChat reported installed.
            ShadowWeixinInstalled.authCode = null;
        }
    }

    @Test
    @Config(shadows = ShadowWeixinInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
    public void aLoggedOutUserLogsInFromMyEnergyAndTheNewAccountShows() {
        UserSession.logout(app);
        ShadowWeixinInstalled.authCode = "code-2";
        // The WeChat API base points at the test server for the login exchange and is set back to
        // the public host in finally.
        ShareLoginConfig.getInstance().setWeixinApiBase(server.server().baseUrl());
        try {
            MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
            // Pending transactions run first so the relogin dialog fragment can be found by its
            // tag.
            a.getSupportFragmentManager().executePendingTransactions();
            ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_account_error")).getDialog()
                    .findViewById(R.id.v4_dialog_action_positive).performClick();
            ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
            // The login page is started for a result with request code 1.
            assertEquals(1, login.requestCode);
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
            page.findViewById(R.id.cll_login_weixin).performClick();
            // Creating the WeChat entry activity from the intent the login page started completes
            // the sign-in, after which the login page finishes.
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(page).getNextStartedActivity()).create();
            ServerRule.await(page::isFinishing);
            // The login page's result is handed back to the energy page as it would be on return.
            shadowOf(a).receiveResult(login.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            ServerRule.await(() -> button(a.findViewById(R.id.cll_energy_task_viewPager), "领取") != null);
            // The new account starts with 0 coins.
            assertEquals("0", text(a, R.id.cll_account_all_energy));
            // The task adapter's account field holds the newly signed-in account, not a stale one.
            assertEquals(UserSession.getAccount(app).getAccountId(), ((Account) ReflectionHelpers.getField(
                    ReflectionHelpers.getField(a, "taskAdapter"), "account")).getAccountId());
        } finally {
            ShadowWeixinInstalled.authCode = null;
            ShareLoginConfig.getInstance().setWeixinApiBase("https://api.weixin.qq.com");
            UserSession.logout(app);
        }
    }
}
