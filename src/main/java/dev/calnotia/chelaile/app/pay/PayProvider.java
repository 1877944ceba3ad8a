/*
 * Shared contract for payment back ends: pay with order data, or sign a contract from a refund
 * status.
 */
package dev.calnotia.chelaile.app.pay;

import dev.calnotia.chelaile.app.pay.model.QrCodeData;
import dev.calnotia.chelaile.sdk.busPay.api.RefundStatus;

public interface PayProvider {

    void pay(QrCodeData data);

    void signContract(RefundStatus refundStatus);


}
