package dev.calnotia.chelaile.core.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.altarel.cll_lib_sharelogin.platform.weixin.WeixinLogin;

/** Where WeChat hands back a sign-in (its auth code): passed on to the WeChat login waiting for it. */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinLogin.handleIntent(getIntent());
        finish();
    }
}
