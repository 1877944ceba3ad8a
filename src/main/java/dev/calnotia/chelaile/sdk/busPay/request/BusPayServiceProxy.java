/*
 * Forwarding layer in front of a BusPayService. Each interface method hands its arguments, in
 * order, to delegate and returns the Cancelable it gets back, or null when delegate is null.
 * getInstance lazily builds one shared proxy. It wraps either a service registered through
 * setOverride or a new BusPayServiceImpl made from the application context, ApiConfig.DEFAULT and
 * the application object. The static fields are shared state: getInstance returns a cached
 * instance as is, so setOverride changes the result only if it runs before the first getInstance
 * or is followed by reset.
 */
package dev.calnotia.chelaile.sdk.busPay.request;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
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
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;

import java.util.List;
import java.util.Map;

public class BusPayServiceProxy implements BusPayService {

    /**
     * Receives every forwarded call. getInstance always supplies a non-null one, but the public
     * constructor also accepts null.
     */
    private BusPayService delegate;
    private BusPayService secondaryDelegate;

    /**
     * Cached shared proxy, created on the first getInstance call and cleared by reset.
     */
    private static BusPayService instance;
    /**
     * Service to wrap instead of the default implementation. It is read only when getInstance
     * builds a new instance.
     */
    private static BusPayService overrideService;

    public BusPayServiceProxy(BusPayService delegate, BusPayService secondaryDelegate) {
        this.delegate = delegate;
        this.secondaryDelegate = secondaryDelegate;
    }
    /**
     * Leaves any cached instance untouched, so it takes effect only at the next build: before the
     * first getInstance, or after reset.
     */
    public static void setOverride(BusPayService service) {
        overrideService = service;
    }
    /**
     * Returns the cached proxy. On first use it checks overrideService, and when none is set it
     * creates a BusPayServiceImpl instead.
     */
    public static BusPayService getInstance() {
        if (instance == null) {
            if (overrideService != null) {
                instance = new BusPayServiceProxy(overrideService, null);
            } else {
                instance = new BusPayServiceProxy(new BusPayServiceImpl(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT,ChelaileApplication.getInstance()), null);
            }
        }
        return instance;
    }
    /**
     * Drops only the cached proxy; overrideService stays set. The next getInstance therefore wraps
     * the same override again unless setOverride(null) runs first.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * The two null checks amount to returning the delegate's Cancelable unchanged. Null comes back
     * both when delegate is null and when the delegate returns null, so callers must check before
     * cancelling. Arguments go by position, so bankCardId fills the interface's orderNo slot and
     * url fills its extend slot.
     */
    @Override
    public Cancelable getOrderInfo(String bankCardId, OptionalParam optionalParam, String url, BusPayCallback<BusPayCodeData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getOrderInfo(bankCardId, optionalParam, url, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards the parameters and callback unchanged. With no delegate, this proxy never invokes
     * the callback and returns null.
     */
    @Override
    public Cancelable getBalance(OptionalParam optionalParam, BusPayCallback<BusPayBalanceData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getBalance(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwarding is by position: bankCardId lands in the interface's amount slot and money in its
     * accountId slot, so callers pass the amount first.
     */
    @Override
    public Cancelable withdrawMoney(String bankCardId, OptionalParam optionalParam, String money, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.withdrawMoney(bankCardId, optionalParam, money, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * money is forwarded as the interface's accountId argument, the only string this call carries.
     */
    @Override
    public Cancelable rechargeMoney(OptionalParam optionalParam, String money, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.rechargeMoney(optionalParam, money, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * accountId here is forwarded into the interface's orderNo slot, and the result callback is
     * typed Object.
     */
    @Override
    public Cancelable submitOrder(String accountId, OptionalParam optionalParam, BusPayCallback<Object> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.submitOrder(accountId, optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * bankCardId is passed on as the interface's cardNo.
     */
    @Override
    public Cancelable getBankDetail(String bankCardId, OptionalParam optionalParam, BusPayCallback<BankDetail> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getBankDetail(bankCardId, optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Returns null without any request when delegate is null; otherwise it returns the delegate's
     * handle.
     */
    @Override
    public Cancelable getSupportedBanks(OptionalParam optionalParam, BusPayCallback<List<BankSupportedEntity>> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getSupportedBanks(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * The proxy passes on the caller's map reference itself, without copying it.
     */
    @Override
    public Cancelable openCard(Map<String, String> map, OptionalParam optionalParam, BusPayCallback<OpenCardEntity> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.openCard(map, optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Same slot mapping as withdrawMoney: bankCardId fills amount and money fills accountId.
     */
    @Override
    public Cancelable transferMoney(String bankCardId, OptionalParam optionalParam, String money, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.transferMoney(bankCardId, optionalParam, money, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards straight through, so a null params or callback reaches the delegate unchanged.
     */
    @Override
    public Cancelable getBindCardList(OptionalParam params, BusPayCallback<BusPayCardList> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getBindCardList(params, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Passes the parameters and callback to delegate and returns its handle or null.
     */
    @Override
    public Cancelable getCardDetail(OptionalParam param, BusPayCallback<CardDetail> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getCardDetail(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * The names here match the interface, so orderNo and extend keep their meaning.
     */
    @Override
    public Cancelable cancelOrder(String orderNo, OptionalParam params, String extend, BusPayCallback<ProgramLogResult> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.cancelOrder(orderNo, params, extend, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * The Object-typed result is forwarded without any conversion by this proxy.
     */
    @Override
    public Cancelable getPayConfig(OptionalParam param, BusPayCallback<Object> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getPayConfig(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * param here corresponds to the interface's optionalParam; the recharge options come back
     * through the callback.
     */
    @Override
    public Cancelable getRechargeOptions(OptionalParam param, BusPayCallback<RechargeOption> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getRechargeOptions(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Same pass-through: the handle comes from delegate, or null without one.
     */
    @Override
    public Cancelable getBankCards(OptionalParam param, BusPayCallback<BankCardList> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getBankCards(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards to delegate; the status data reaches the caller only through the callback.
     */
    @Override
    public Cancelable getBankChangeStatus(OptionalParam param, BusPayCallback<BankChangeStatusData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getBankChangeStatus(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Pass-through whose result model comes from the app module's busPay data package.
     */
    @Override
    public Cancelable getCardInfo(OptionalParam param, BusPayCallback<BusPayOpenResult> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getCardInfo(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards params and callback in order; returns null when delegate is absent.
     */
    @Override
    public Cancelable getRideRecord(OptionalParam params, BusPayCallback<RideRecord> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getRideRecord(params, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Pass-through; the trade records arrive asynchronously through the callback.
     */
    @Override
    public Cancelable getTradeRecord(OptionalParam optionalParam, BusPayCallback<TradeRecord> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getTradeRecord(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards unchanged and returns the delegate's Cancelable, which may be null.
     */
    @Override
    public Cancelable getRefundStatus(OptionalParam optionalParam, BusPayCallback<RefundStatus> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getRefundStatus(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Pass-through; a null return means no request was made by this proxy.
     */
    @Override
    public Cancelable getPayResult(OptionalParam param, BusPayCallback<PayResult> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getPayResult(param, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards to delegate with the same-package MerchantInfo as the result type.
     */
    @Override
    public Cancelable getMerchantInfo(OptionalParam optionalParam, BusPayCallback<MerchantInfo> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getMerchantInfo(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Pass-through of parameters and callback; returns null without a delegate.
     */
    @Override
    public Cancelable getSignStatus(OptionalParam optionalParam, BusPayCallback<SignStatus> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getSignStatus(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Forwards unchanged; the QR model comes from the app pay package.
     */
    @Override
    public Cancelable getQrCode(OptionalParam optionalParam, BusPayCallback<QrCodeData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getQrCode(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Pass-through; the agreement data is delivered only through the callback.
     */
    @Override
    public Cancelable getAgreement(OptionalParam optionalParam, BusPayCallback<AgreementData> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getAgreement(optionalParam, callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }

    /**
     * Takes only one argument. With delegate null, the returned handle is null and no account info
     * is ever delivered.
     */
    @Override
    public Cancelable getAccountInfo(BusPayCallback<AccountInfo> callback) {
        Cancelable cancelable = null;
        if (delegate != null) {
            cancelable = delegate.getAccountInfo(callback);
        }
        if (cancelable != null) {
            return cancelable;
        }
        return null;
    }


}
