/*
 * Chooses a payment provider from an integer type and passes the request on to it.
 */
package dev.calnotia.chelaile.app.pay;

import android.app.Activity;

import dev.calnotia.chelaile.app.pay.model.PayRequest;
import dev.calnotia.chelaile.sdk.busPay.api.RefundStatus;

public class PayDispatcher {

    /**
     * Type 1 gives WechatPayer, type 2 gives AlipayPayer, and any other type returns null.
     */
    private static PayProvider createProvider(Activity activity, int type) {
        switch (type) {
            case 1:
                return new WechatPayer(activity);
            case 2:
                return new AlipayPayer(activity);
            default:
                break;
        }
        return null;
    }

    public static void pay(Activity activity, PayRequest payRequest) {
        PayProvider provider = createProvider(activity, payRequest.getType());
        // An unknown type does nothing and broadcasts no result, so receivers never get an answer.
        if (provider != null) {
            provider.pay(payRequest.getData());
        }
    }
    public static void signContract(Activity activity, RefundStatus refundStatus){
        // Contract signing always goes through WechatPayer.
        PayProvider provider = createProvider(activity, 1);
        if (provider != null) {
            provider.signContract(refundStatus);
        }
    }

}
