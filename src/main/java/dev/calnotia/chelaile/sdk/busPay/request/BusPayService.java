/*
 * Contract for bus payment requests: balance, recharge, withdraw and transfer; order info, submit
 * and cancel; bank cards; ride and trade records; refund and payment results; QR codes, agreements
 * and account info. Each method starts an asynchronous call, returns a Cancelable and reports
 * through a BusPayCallback typed with the matching model. BusPayServiceImpl, which
 * BusPayServiceProxy.getInstance builds, implements it, and so does the proxy, which forwards
 * every call.
 */
package dev.calnotia.chelaile.sdk.busPay.request;

import dev.calnotia.chelaile.app.module.busPay.data.BankCardList;
import dev.calnotia.chelaile.app.module.busPay.data.BankChangeStatusData;
import dev.calnotia.chelaile.app.module.busPay.data.BankDetail;
import dev.calnotia.chelaile.app.module.busPay.data.BankSupportedEntity;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenResult;
import dev.calnotia.chelaile.app.module.busPay.data.CardDetail;
import dev.calnotia.chelaile.app.module.busPay.data.OpenCardEntity;
import dev.calnotia.chelaile.app.module.busPay.data.RechargeOption;
import dev.calnotia.chelaile.app.pay.model.QrCodeData;
import dev.calnotia.chelaile.sdk.busPay.api.AccountInfo;
import dev.calnotia.chelaile.sdk.busPay.api.AgreementData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayBalanceData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCardList;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCodeData;
import dev.calnotia.chelaile.sdk.busPay.api.PayResult;
import dev.calnotia.chelaile.sdk.busPay.api.RechargeOrWithdrawMoneyResultData;
import dev.calnotia.chelaile.sdk.busPay.api.RefundStatus;
import dev.calnotia.chelaile.sdk.busPay.api.RideRecord;
import dev.calnotia.chelaile.sdk.busPay.api.SignStatus;
import dev.calnotia.chelaile.sdk.busPay.api.TradeRecord;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;

import java.util.List;
import java.util.Map;

public interface BusPayService {

    /**
     * The order number and the extend string travel alongside the parameters, and cancelOrder
     * takes the same pair.
     */
    Cancelable getOrderInfo(String orderNo, OptionalParam param, String extend, BusPayCallback<BusPayCodeData> callback);

    Cancelable getBalance(OptionalParam optionalParam, BusPayCallback<BusPayBalanceData> callback);

    /**
     * withdrawMoney and transferMoney share one shape: an amount, then the parameters, then an
     * accountId. Both use the same result model as rechargeMoney.
     */
    Cancelable withdrawMoney(String amount, OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback);

    Cancelable rechargeMoney(OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback);

    /**
     * The result is typed Object, so callers get whatever the implementation deserializes and must
     * cast it. getPayConfig works the same way.
     */
    Cancelable submitOrder(String orderNo, OptionalParam param, BusPayCallback<Object> callback);

    Cancelable getBankDetail(String cardNo, OptionalParam optionalParam, BusPayCallback<BankDetail> callback);

    /**
     * Supported banks arrive as a bare List of entities, not a wrapper response.
     */
    Cancelable getSupportedBanks(OptionalParam optionalParam, BusPayCallback<List<BankSupportedEntity>> callback);

    /**
     * Card-opening fields are passed as a string-to-string map rather than as named parameters.
     */
    Cancelable openCard(Map<String, String> map, OptionalParam optionalParam, BusPayCallback<OpenCardEntity> callback);

    Cancelable transferMoney(String amount, OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback);

    Cancelable getBindCardList(OptionalParam params, BusPayCallback<BusPayCardList> callback);

    Cancelable getCardDetail(OptionalParam param, BusPayCallback<CardDetail> callback);

    Cancelable cancelOrder(String orderNo, OptionalParam param, String extend, BusPayCallback<ProgramLogResult> callback);


    Cancelable getPayConfig(OptionalParam param,BusPayCallback<Object> callback);


    Cancelable getRechargeOptions(OptionalParam optionalParam, BusPayCallback<RechargeOption> callback);


    Cancelable getBankCards(OptionalParam optionalParam, BusPayCallback<BankCardList> callback);

    Cancelable getBankChangeStatus(OptionalParam optionalParam, BusPayCallback<BankChangeStatusData> callback);


    Cancelable getCardInfo(OptionalParam param,BusPayCallback<BusPayOpenResult> callback);

    Cancelable getRideRecord(OptionalParam params, BusPayCallback<RideRecord> callback);

    Cancelable getTradeRecord(OptionalParam optionalParam, BusPayCallback<TradeRecord> callback);

    Cancelable getRefundStatus(OptionalParam optionalParam, BusPayCallback<RefundStatus> callback);

    Cancelable getPayResult(OptionalParam param, BusPayCallback<PayResult> callback);

    /**
     * MerchantInfo has no import, so it resolves to a type in this same package.
     */
    Cancelable getMerchantInfo(OptionalParam optionalParam, BusPayCallback<MerchantInfo> callback);

    Cancelable getSignStatus(OptionalParam optionalParam, BusPayCallback<SignStatus> callback);

    Cancelable getQrCode(OptionalParam optionalParam, BusPayCallback<QrCodeData> callback);

    Cancelable getAgreement(OptionalParam optionalParam, BusPayCallback<AgreementData> callback);


    /**
     * The only call with no OptionalParam; the callback is its sole argument.
     */
    Cancelable getAccountInfo(BusPayCallback<AccountInfo> callback);
}
