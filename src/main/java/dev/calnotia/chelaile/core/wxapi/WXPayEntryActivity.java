/*
 * Receives WeChat's callback intent and lets the SDK decode it into onReq or onResp calls. For a
 * payment response, the error code is mapped to a success, cancel or failure broadcast. The
 * activity finishes after any response, payment or not. onNewIntent handles a callback delivered
 * to an instance that already exists, using the api created in onCreate.
 */
package dev.calnotia.chelaile.core.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dev.calnotia.chelaile.app.pay.PayResultBroadcaster;

/**
 * Where WeChat hands back the result of a WeChat Pay payment (WechatPayer): it is told to the app as
 * the pay result broadcast, 0 paid, -2 cancelled by the user, anything else failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api serves here only to decode the incoming intents into calls on this handler.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types send no broadcast but still finish the activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayResultBroadcaster.sendSuccess(this);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayResultBroadcaster.sendCancel(this);
            } else {
                PayResultBroadcaster.sendFailed(this);
            }
        }
        finish();
    }
}
