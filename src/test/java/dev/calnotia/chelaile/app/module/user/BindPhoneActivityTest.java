/*
 * One Robolectric test follows an account with no bound phone from the login guide, through
 * BindPhoneActivity, to the ServerRule server. The account is saved straight into AccountStore.
 * LoginGuideHandler then starts the bind page for a result from a bare host activity. The test
 * submits a number and checks the page's result, the session's bound flag and the server's stored
 * accounts.
 */
package dev.calnotia.chelaile.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.dialog.ActionDialog;
import dev.calnotia.chelaile.app.module.guide.LoginGuideHandler;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BindPhoneActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void signOut() {
        UserSession.logout(RuntimeEnvironment.getApplication()); // a later test class starts with nobody signed in
    }

    @Test
    public void theLoginGuideSendsAnUnboundUserToBindAPhoneTheServerKeeps() {
        Application app = RuntimeEnvironment.getApplication();
        // Gson accepts the unquoted keys and single quotes here; the account carries only an id
        // and a secret, with no phone.
        AccountStore.getInstance(app).save(new Gson().fromJson("{accountId:'10002',secret:'m3x1'}", Account.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler's start is recorded on the host's shadow instead of launching anything.
        new LoginGuideHandler().onAction(host, new ActionDialog(host).init());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 120 is the request code the host would receive back in onActivityResult.
        assertEquals(120, started.requestCode);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started.intent).setup().get();
        ((EditText) bind.findViewById(R.id.cll_bind_phone_number)).setText("13800138000");
        bind.findViewById(R.id.cll_bind_phone_submit).performClick();
        // The submit goes to the server; the page finishing marks that its answer has been
        // handled.
        ServerRule.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(UserSession.isPhoneBound(app));
        // The server's accounts data must now hold the number in JSON form, not just the local
        // session.
        assertTrue(server.server().data("accounts").toString().contains("\"phone\":\"13800138000\""));
    }
}
