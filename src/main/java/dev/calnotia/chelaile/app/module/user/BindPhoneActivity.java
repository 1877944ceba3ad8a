/*
 * Lets the signed-in user submit a phone number. The text in the phone field goes to the server
 * through the session's account update, and the page either closes with RESULT_OK or stays open
 * and shows the server's message as a toast. The layout has to be set before the field and the
 * button are looked up in onCreate.
 */
package dev.calnotia.chelaile.app.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.user.api.Account;

/** Binds a phone number to the signed-in account; the page closes with RESULT_OK once the server took it. */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_bind_phone);
        setSelfTitle(getTitle());
        phoneView = (EditText) findViewById(R.id.cll_bind_phone_number);
        findViewById(R.id.cll_bind_phone_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The field's text is sent as typed, with no check here, so an empty field still goes out
        // as an empty "phone" value.
        OptionalParam params = new OptionalParam().put("phone", phoneView.getText().toString());
        UserSession.update(this, "/wow/user!bindPhone.action", params, null, new JsonCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Callers that started this page through routeToBindPhone receive RESULT_OK in
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(RequestError error) {
                // On failure the page stays open, so the number can be corrected and sent again.
                Toaster.show(BindPhoneActivity.this, error.message);
            }
        });
    }
}
