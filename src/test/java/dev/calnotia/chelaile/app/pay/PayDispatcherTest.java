/*
 * Sends payment requests through PayDispatcher.pay and checks which of the success, failed or
 * cancel callbacks of a registered PayResultReceiver fires. Each outcome arrives later, so the
 * tests poll the result field with ServerRule.await. The Alipay task is shadowed in one test to
 * answer paid, and the WeChat reply is produced by building WXPayEntryActivity from the intent the
 * dispatcher started.
 */
package dev.calnotia.chelaile.app.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.pay.model.PayRequest;
import dev.calnotia.chelaile.core.wxapi.WXPayEntryActivity;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayDispatcherTest {

    private Activity activity;
    /**
     * Null until a receiver callback fires; every test waits for it to become non-null.
     */
    private String result;
    private final PayResultReceiver receiver = new PayResultReceiver() {
        @Override
        protected void onPaySuccess() {
            result = "success";
        }

        @Override
        protected void onPayFailed() {
            result = "failed";
        }

        @Override
        protected void onPayCancel() {
            result = "cancel";
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before any payment is made, so the outcome cannot arrive before anything
        // listens.
        receiver.register(activity.getApplicationContext());
    }

    private void pay(int type) {
        // Every test sends this same data block; only the type number changes, 2 on the Alipay
        // path and 1 on the WeChat one.
        PayDispatcher.pay(activity, new Gson().fromJson("{\"type\":" + type + ",\"data\":{\"appId\":\"wx1\","
                + "\"prepayId\":\"wx100\",\"orderInfo\":\"out_trade_no=10001&total_amount=10\"}}", PayRequest.class));
    }

    @Test
    public void anAlipayPaymentComesBackUnpaid() {
        pay(2);
        ServerRule.await(() -> result != null);
        assertEquals("failed", result);
    }

    /** Alipay answering paid: only this test says so. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // resultStatus 9000 is the status this test expects to end as success.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument com.alipay.sdk; without it the shadow
     * would not be applied to PayTask.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayPaymentIsASuccess() {
        pay(2);
        ServerRule.await(() -> result != null);
        assertEquals("success", result);
    }

    @Test
    public void aWechatPaymentComesBackCancelledThroughItsEntryPage() {
        pay(1);
        // The dispatcher's started intent is replayed into WXPayEntryActivity, which then reports
        // the cancel.
        Intent back = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, back).setup();
        ServerRule.await(() -> result != null);
        assertEquals("cancel", result);
    }
}
