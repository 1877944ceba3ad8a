package dev.calnotia.chelaile.app.module.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    private void signIn(String secret) {
        AccountStore.getInstance(app).save(new Gson().fromJson("{accountId:'10001',secret:'" + secret + "',nickname:'小路'}", Account.class));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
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
        EnergyHomeActivity home = Robolectric.buildActivity(EnergyHomeActivity.class).setup().get();
        ServerRule.await(() -> "我的车币：80".equals(text(home, R.id.cll_energy_home_coins)));
        home.findViewById(R.id.cll_energy_home_open).performClick();
        assertEquals(MyEnergyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInClaimAndRedeemChangeTheServersCoins() {
        signIn("k9f2");
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
        assertEquals("3", text(a, R.id.cll_account_check_days));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "签到").performClick();
        ServerRule.await(() -> "90".equals(text(a, R.id.cll_account_all_energy)));
        assertEquals("4", text(a, R.id.cll_account_check_days));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "领取").performClick();
        ServerRule.await(() -> "110".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "兑换100车币").performClick();
        ServerRule.await(() -> "10".equals(text(a, R.id.cll_account_all_energy)));
        // too few coins left: the server refuses and the balance stays
        a.onEnergyRedeemed(100);
        ServerRule.await(() -> "车币不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(a, R.id.cll_account_all_energy));
    }

    @Test
    public void anExpiredAccountGetsTheReloginDialog() {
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
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        MyEnergyActivity a = Robolectric.buildActivity(MyEnergyActivity.class).setup().get();
        ServerRule.await(() -> "80".equals(text(a, R.id.cll_account_all_energy)));
        button(a.findViewById(R.id.cll_energy_task_viewPager), "头像").performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ServerRule.await(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(UserSession.getAccount(app).getAvatarUrl()).openStream()) {
            assertEquals("[7, 8, 9]", java.util.Arrays.toString(in.readAllBytes()));
        }
    }
}
