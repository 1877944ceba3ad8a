/*
 * Each public method picks a /buspay/ path, adds any keys of its own to the caller's params, names
 * the concrete ApiResponse type to parse, and passes all of it to send. send builds the URL,
 * queues a JsonRequest on the context's HttpClient and, once the answer is in, passes the parsed
 * data or the error to the caller's BusPayCallback. Every public method returns send's
 * RequestHandle, so the caller can cancel a request that is still in flight. Instances hold no
 * per-request state, so one service can serve many calls.
 */
package dev.calnotia.chelaile.sdk.busPay.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.app.module.busPay.data.BankCardList;
import dev.calnotia.chelaile.app.module.busPay.data.BankChangeStatusData;
import dev.calnotia.chelaile.app.module.busPay.data.BankDetail;
import dev.calnotia.chelaile.app.module.busPay.data.BankSupportedEntity;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenResult;
import dev.calnotia.chelaile.app.module.busPay.data.CardDetail;
import dev.calnotia.chelaile.app.module.busPay.data.OpenCardEntity;
import dev.calnotia.chelaile.app.module.busPay.data.RechargeOption;
import dev.calnotia.chelaile.app.pay.model.QrCodeData;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.LocationParamInjector;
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
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.RequestHandle;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Bus pay requests under /buspay/. Every call merges the app params, the context defaults, the
 * caller's params and its own keys, sends a GET and hands the parsed data to the callback.
 */
public class BusPayServiceImpl implements BusPayService {

    /**
     * Used both to create defaultParams and to reach the shared HttpClient for each request.
     */
    private final Context context;
    private final ApiConfig config;
    /**
     * Asked for its params on every request, so changes to what it returns show up in later calls.
     */
    private final ParamsProvider paramsProvider;
    /**
     * Created once in the constructor, but its getRequestParams is still called on every request.
     */
    private final ParamsProvider defaultParams;

    public BusPayServiceImpl(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
        this.defaultParams = ParamsFactory.create(context);
    }

    /**
     * type must be the full ApiResponse of T, taken from a TypeToken, for Gson to fill data with
     * T; since it is a plain Type, the compiler cannot check that it matches the callback's T.
     */
    private <T> Cancelable send(String path, OptionalParam param, final Type type, final BusPayCallback<T> callback) {
        // Merge order is provider params, then context defaults, then the call's params, so any
        // method-specific keys added through with are applied last.
        OptionalParam params = paramsProvider.getRequestParams().copy().putAll(defaultParams.getRequestParams()).putAll(param);
        // The URL comes from the stored config, the path and the merged params.
        String url = LocationParamInjector.request(config, path, params);
        JsonRequest<T> request = new JsonRequest<T>(url, new JsonCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // The base JsonCallback handling runs before the caller is told.
                super.onSuccess(data);
                // A null callback is allowed: the request is still sent and its result is simply
                // dropped.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // Failures reach the caller through onError, the BusPayCallback name for
                // onFailure.
                super.onFailure(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }) {
            @Override
            public ApiResponse<T> parseResponse(String body) {
                try {
                    // A new Gson is built for each answer; the envelope's data field is typed by
                    // the TypeToken-derived type.
                    return new Gson().fromJson(body, type);
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), body);
                    return null;
                }
            }
        };
        // Queues the request and wraps whatever enqueue returns so the caller gets a Cancelable.
        return new RequestHandle(HttpClient.getInstance(context).enqueue(request));
    }

    /**
     * Puts the caller's entries into a new OptionalParam, then adds one key, and returns it so
     * callers can chain a second put.
     */
    private static OptionalParam with(OptionalParam param, String key, Object value) {
        return new OptionalParam().putAll(param).put(key, value);
    }

    @Override
    public Cancelable getOrderInfo(String orderNo, OptionalParam param, String extend, BusPayCallback<BusPayCodeData> callback) {
        // For example, getOrderInfo("A1", p, "x") sends p's keys plus orderNo=A1 and extend=x to
        // /buspay/code/info.
        return send("/buspay/code/info", with(param, "orderNo", orderNo).put("extend", extend),
                new TypeToken<ApiResponse<BusPayCodeData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getBalance(OptionalParam optionalParam, BusPayCallback<BusPayBalanceData> callback) {
        return send("/buspay/balance", optionalParam, new TypeToken<ApiResponse<BusPayBalanceData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable withdrawMoney(String amount, OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        // The amount goes on as the given string, with no parsing or formatting; accountId is
        // added after it.
        return send("/buspay/balance/withdraw", with(optionalParam, "amount", amount).put("accountId", accountId),
                new TypeToken<ApiResponse<RechargeOrWithdrawMoneyResultData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable rechargeMoney(OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        return send("/buspay/balance/recharge", with(optionalParam, "accountId", accountId),
                new TypeToken<ApiResponse<RechargeOrWithdrawMoneyResultData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable submitOrder(String orderNo, OptionalParam param, BusPayCallback<Object> callback) {
        // No typed result is expected, so data is parsed as a plain Object.
        return send("/buspay/order/submit", with(param, "orderNo", orderNo), new TypeToken<ApiResponse<Object>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getBankDetail(String cardNo, OptionalParam optionalParam, BusPayCallback<BankDetail> callback) {
        return send("/buspay/bank/detail", with(optionalParam, "cardNo", cardNo), new TypeToken<ApiResponse<BankDetail>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getSupportedBanks(OptionalParam optionalParam, BusPayCallback<List<BankSupportedEntity>> callback) {
        return send("/buspay/bank/supported", optionalParam, new TypeToken<ApiResponse<List<BankSupportedEntity>>>() { }.getType(), callback);
    }

    @Override
    public Cancelable openCard(Map<String, String> map, OptionalParam optionalParam, BusPayCallback<OpenCardEntity> callback) {
        // The map's entries are put after the caller's params rather than added through with,
        // because there can be any number of them.
        return send("/buspay/card/open", new OptionalParam().putAll(optionalParam).putAll(map), new TypeToken<ApiResponse<OpenCardEntity>>() { }.getType(), callback);
    }

    @Override
    public Cancelable transferMoney(String amount, OptionalParam optionalParam, String accountId, BusPayCallback<RechargeOrWithdrawMoneyResultData> callback) {
        // Uses the same keys as withdrawMoney and differs only in path.
        return send("/buspay/balance/transfer", with(optionalParam, "amount", amount).put("accountId", accountId),
                new TypeToken<ApiResponse<RechargeOrWithdrawMoneyResultData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getBindCardList(OptionalParam params, BusPayCallback<BusPayCardList> callback) {
        return send("/buspay/card/list", params, new TypeToken<ApiResponse<BusPayCardList>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getCardDetail(OptionalParam param, BusPayCallback<CardDetail> callback) {
        return send("/buspay/card/detail", param, new TypeToken<ApiResponse<CardDetail>>() { }.getType(), callback);
    }

    @Override
    public Cancelable cancelOrder(String orderNo, OptionalParam param, String extend, BusPayCallback<ProgramLogResult> callback) {
        // Takes the same orderNo and extend keys as getOrderInfo, but its data is parsed as a
        // ProgramLogResult.
        return send("/buspay/order/cancel", with(param, "orderNo", orderNo).put("extend", extend),
                new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getPayConfig(OptionalParam param, BusPayCallback<Object> callback) {
        return send("/buspay/config", param, new TypeToken<ApiResponse<Object>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getRechargeOptions(OptionalParam optionalParam, BusPayCallback<RechargeOption> callback) {
        return send("/buspay/recharge/options", optionalParam, new TypeToken<ApiResponse<RechargeOption>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getBankCards(OptionalParam optionalParam, BusPayCallback<BankCardList> callback) {
        return send("/buspay/bank/cards", optionalParam, new TypeToken<ApiResponse<BankCardList>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getBankChangeStatus(OptionalParam optionalParam, BusPayCallback<BankChangeStatusData> callback) {
        return send("/buspay/bank/changeStatus", optionalParam, new TypeToken<ApiResponse<BankChangeStatusData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getCardInfo(OptionalParam param, BusPayCallback<BusPayOpenResult> callback) {
        return send("/buspay/card/info", param, new TypeToken<ApiResponse<BusPayOpenResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getRideRecord(OptionalParam params, BusPayCallback<RideRecord> callback) {
        return send("/buspay/record/ride", params, new TypeToken<ApiResponse<RideRecord>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getTradeRecord(OptionalParam optionalParam, BusPayCallback<TradeRecord> callback) {
        return send("/buspay/record/trade", optionalParam, new TypeToken<ApiResponse<TradeRecord>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getRefundStatus(OptionalParam optionalParam, BusPayCallback<RefundStatus> callback) {
        return send("/buspay/refund/status", optionalParam, new TypeToken<ApiResponse<RefundStatus>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getPayResult(OptionalParam param, BusPayCallback<PayResult> callback) {
        return send("/buspay/pay/result", param, new TypeToken<ApiResponse<PayResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getMerchantInfo(OptionalParam optionalParam, BusPayCallback<MerchantInfo> callback) {
        return send("/buspay/merchant", optionalParam, new TypeToken<ApiResponse<MerchantInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getSignStatus(OptionalParam optionalParam, BusPayCallback<SignStatus> callback) {
        return send("/buspay/sign/status", optionalParam, new TypeToken<ApiResponse<SignStatus>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getQrCode(OptionalParam optionalParam, BusPayCallback<QrCodeData> callback) {
        return send("/buspay/qrcode", optionalParam, new TypeToken<ApiResponse<QrCodeData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getAgreement(OptionalParam optionalParam, BusPayCallback<AgreementData> callback) {
        return send("/buspay/agreement", optionalParam, new TypeToken<ApiResponse<AgreementData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable getAccountInfo(BusPayCallback<AccountInfo> callback) {
        // Takes no caller params, so send receives null where other methods pass an OptionalParam.
        return send("/buspay/account", null, new TypeToken<ApiResponse<AccountInfo>>() { }.getType(), callback);
    }
}
