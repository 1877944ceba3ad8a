package dev.calnotia.chelaile.sdk.busPay.api;

import java.util.Map;

/** The state of a payment: from the server, or from the Alipay SDK's result map. */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
