/*
 * Runs sign-in by WeChat or by one-key phone login. Each route first gets a LoginUser from its
 * platform: WeChat's authorised user, or a phone user whose open id is the token from the one-key
 * response. That user is kept in a field and handed to LoginSdk, which exchanges it for an Account
 * and reports to this activity as its ResultCallback. onSuccess stores the account, shows a toast,
 * and finishes with RESULT_OK and the kept LoginUser as the EXTRA_USER extra. A cancel or an error
 * only updates the status line and shows a toast.
 */
package dev.calnotia.chelaile.app.module.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altarel.cll_lib_sharelogin.platform.onekeylogin.NetworkListenerManager;
import com.altarel.cll_lib_sharelogin.platform.onekeylogin.OneKeyLogin;
import com.g.gysdk.GYResponse;

import org.json.JSONObject;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.lib.login.AuthListener;
import dev.calnotia.chelaile.lib.login.LoginError;
import dev.calnotia.chelaile.lib.login.LoginPlatform;
import dev.calnotia.chelaile.lib.login.LoginRequest;
import dev.calnotia.chelaile.lib.login.LoginSdk;
import dev.calnotia.chelaile.lib.login.LoginUser;
import dev.calnotia.chelaile.lib.login.LoginUtils;
import dev.calnotia.chelaile.lib.login.ResultCallback;
import dev.calnotia.chelaile.sdk.user.api.Account;

/**
 * Sign-in, of the title it is handed: WeChat or one-key phone login. The account the server gives
 * for the platform's user is stored, and the page closes with RESULT_OK, handing back that user.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallback<Account> {

    private TextView statusView;
    /**
     * The platform user being exchanged; it is set just before the server request so that
     * onSuccess can hand it back, which callers read through LoginIntentHelper.parseResult.
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_login);
        String title = getIntent().getStringExtra(LoginIntentHelper.EXTRA_TITLE);
        // A missing or empty title falls back to the default sign-in label.
        setSelfTitle(TextUtils.isEmpty(title) ? getString(R.string.cll_label_login_activity) : title);
        statusView = (TextView) ViewUtils.findView(this, R.id.cll_login_status);
        ViewUtils.setOnClickListeners(this, this, R.id.cll_login_weixin, R.id.cll_login_one_key);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cll_login_weixin) {
            // Without WeChat installed no authorisation starts, and the status line and a toast
            // say so.
            if (!LoginUtils.isWeixinInstalled(this)) {
                showStatus(getString(R.string.cll_energy_install_WeChat));
                return;
            }
            LoginSdk.weixin(this, null).loginWithListener(new LoginRequest(), weixinListener);
        } else if (v.getId() == R.id.cll_login_one_key) {
            // Each click creates a new OneKeyLogin, and all of them share the same callback.
            OneKeyLogin oneKeyLogin = new OneKeyLogin(this, false, null);
            oneKeyLogin.setCallback(oneKeyCallback);
            oneKeyLogin.login();
        }
    }

    /**
     * The message appears both in the page's status line and as a toast.
     */
    private void showStatus(String message) {
        statusView.setText(message);
        Toaster.show(this, message);
    }

    @Override
    public void onStart(LoginPlatform platform) {
        statusView.setText(R.string.cll_login_in_progress);
    }

    @Override
    public void onSuccess(LoginPlatform platform, Account account) {
        // The account is stored before the result is set, so it is already saved when the page
        // closes.
        AccountStore.getInstance(this).save(account);
        Toaster.show(this, getString(R.string.cll_login_success));
        // The extra is the platform LoginUser kept in user, not the Account; parseResult reads it
        // back with getSerializableExtra.
        setResult(RESULT_OK, new Intent().putExtra(LoginIntentHelper.EXTRA_USER, user));
        finish();
    }

    @Override
    public void onCancel(LoginPlatform platform) {
        showStatus(getString(R.string.cll_login_canceled));
    }

    @Override
    public void onError(LoginPlatform platform, LoginError error) {
        showStatus(error.message);
    }

    /** WeChat's user, kept to hand back, is exchanged at the server; WeChat answers off the main thread. */
    private final AuthListener weixinListener = new AuthListener() {
        @Override
        public void onAuthStart() {
            LoginActivity.this.onStart(LoginPlatform.WEIXIN);
        }

        @Override
        public void onAuthCanceled() {
            runOnUiThread(() -> LoginActivity.this.onCancel(LoginPlatform.WEIXIN));
        }

        @Override
        public void onAuthSuccess(LoginUser weixinUser) {
            user = weixinUser;
            // The exchange reports back through this activity's onStart, onSuccess, onCancel or
            // onError, because the activity is passed as the ResultCallback.
            LoginSdk.account(LoginActivity.this, null).refreshWithCallback(weixinUser, LoginActivity.this);
        }

        @Override
        public void onAuthError(Throwable e) {
            // Every authorisation throwable is reported as the same fixed LoginError, and the
            // throwable's own message is not shown.
            runOnUiThread(() -> LoginActivity.this.onError(LoginPlatform.WEIXIN, new LoginError(0, "-20002", "认证失败")));
        }

        @Override
        public void onCancel() {
        }
    };

    /** One-key phone login: the carrier's token for this phone's number is exchanged at the server like any platform user. */
    private final NetworkListenerManager<GYResponse> oneKeyCallback = new NetworkListenerManager<GYResponse>() {
        @Override
        public void onStart() {
            statusView.setText(R.string.cll_login_in_progress);
        }

        @Override
        public void onSuccess(GYResponse response) {
            LoginUser user = new LoginUser(LoginPlatform.PHONE);
            try {
                // The response message must be JSON holding a "token" string, and that token
                // becomes the open id; {"token":"abc"} gives the open id abc.
                user.setOpenId(new JSONObject(response.getMsg()).getString("token"));
            } catch (Exception e) {
                // Unparsable JSON or a missing token counts as a failed one-key login and ends
                // with the unavailable message.
                onFailed(response.toString());
                return;
            }
            LoginActivity.this.user = user;
            LoginSdk.account(LoginActivity.this, null).refreshWithCallback(user, LoginActivity.this);
        }

        @Override
        public void onFailed(String message) {
            // A failure and an account error show the same unavailable message, and the failure's
            // own text is not shown.
            showStatus(getString(R.string.cll_login_one_key_unavailable));
        }

        @Override
        public void onAccountError() {
            showStatus(getString(R.string.cll_login_one_key_unavailable));
        }
    };
}
