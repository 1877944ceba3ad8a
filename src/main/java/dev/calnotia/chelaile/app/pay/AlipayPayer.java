/*
 * Runs an Alipay payment from an order string and reports the outcome as a local pay-result
 * broadcast. Contract signing does nothing in this provider.
 */
package dev.calnotia.chelaile.app.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import dev.calnotia.chelaile.app.pay.model.QrCodeData;
import dev.calnotia.chelaile.sdk.busPay.api.PayResult;
import dev.calnotia.chelaile.sdk.busPay.api.RefundStatus;

import java.util.Map;

public class AlipayPayer implements PayProvider {

    private Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(final QrCodeData data) {
        // PayTask.payV2 blocks until the Alipay flow returns, so the whole call runs on a new
        // thread and the broadcasts are sent from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // An empty order string is reported as a failure without opening Alipay.
                if (TextUtils.isEmpty(data.getOrderInfo())) {
                    PayResultBroadcaster.sendFailed(activity);
                    return;
                }
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(data.getOrderInfo(), true);
                Log.i("msp", result.toString());
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" counts as success; every other status is broadcast as
                // failure, and this provider never sends the cancel action.
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayResultBroadcaster.sendSuccess(activity);
                } else {
                    PayResultBroadcaster.sendFailed(activity);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void signContract(RefundStatus status) {

    }
}
