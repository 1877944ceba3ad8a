package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: no Alipay billing here, so every payment comes back
 * unpaid, cancelled by the user ("6001").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order; the answer is the map Alipay gives: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
