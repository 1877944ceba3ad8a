/*
 * Exercises BusPayServiceProxy against the local ServerRule server: getting a pay code for an
 * account, cancelling an order before and after it is submitted, and storing then reading a
 * bank-change status. Each helper installs a fresh BusPayServiceImpl as the override and resets
 * the proxy before taking its instance. tearDown sets the override to null and resets again.
 * Callbacks only store the data or the error, and the tests poll those fields with
 * ServerRule.await.
 */
package dev.calnotia.chelaile.sdk.busPay.request;

import android.app.Application;

import dev.calnotia.chelaile.app.module.busPay.data.BankChangeStatusData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCodeData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusPayServiceProxyTest {

    @Rule
    public ServerRule server = new ServerRule();

    private BusPayCodeData result;
    private RequestError error;

    private void request(String accountId) {
        BusPayServiceProxy.setOverride(new BusPayServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        BusPayServiceProxy.reset();
        // The account id is spliced into the order JSON; the pay code's content echoes it back.
        String order = "{\"timestamp\":\"1\",\"accountId\":\"" + accountId + "\",\"udid\":\"u\",\"secret\":\"k9f2\"}";
        BusPayServiceProxy.getInstance().getOrderInfo(order, new OptionalParam().put("timestamp", "1"), "uuid-1", new BusPayCallback<BusPayCodeData>() {
            @Override
            public void onSuccess(BusPayCodeData data) {
                result = data;
            }

            @Override
            public void onError(RequestError e) {
                error = e;
            }
        });
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        BusPayServiceProxy.setOverride(null);
        BusPayServiceProxy.reset();
    }

    @Test
    public void freshPayCodeOfTheAccount() {
        request("10001");
        // The content starts with BUSPAY, the account and the uuid passed in, here
        // BUSPAY|10001|uuid-1|; what follows is not checked.
        assertTrue(result.getCodeContent().startsWith("BUSPAY|10001|uuid-1|"));
        assertEquals(60000, result.getExpireMillis());
        assertEquals(60, result.getRefreshSeconds());
    }

    /**
     * Holds the latest success value of an answer() callback, typed Object because each request
     * returns its own data type.
     */
    private Object answer;

    private BusPayService service() {
        BusPayServiceProxy.setOverride(new BusPayServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        BusPayServiceProxy.reset();
        return BusPayServiceProxy.getInstance();
    }

    /** A callback that keeps the answer or the error, both cleared first. */
    private <T> BusPayCallback<T> answer() {
        // Clearing before the request is sent means the following await sees only this call's
        // outcome.
        answer = null;
        error = null;
        return new BusPayCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer = data;
            }

            @Override
            public void onError(RequestError e) {
                error = e;
            }
        };
    }

    @Test
    public void onlyASubmittedOrderCanBeCancelled() {
        BusPayService pay = service();
        OptionalParam account = new OptionalParam().put("accountId", "10001");
        // Cancelling order o-1 before it was submitted must fail, with error code 0404.
        pay.cancelOrder("o-1", account, "", answer());
        ServerRule.await(() -> error != null);
        assertEquals("0404", error.code);
        pay.submitOrder("o-1", account, answer());
        ServerRule.await(() -> answer != null);
        pay.cancelOrder("o-1", account, "", answer());
        // Either field ends this wait, so a failed cancel also ends it and the check on ok then
        // fails.
        ServerRule.await(() -> answer != null || error != null);
        assertTrue(((ProgramLogResult) answer).ok);
    }

    @Test
    public void theBankChangeStatusSetIsKept() {
        BusPayService pay = service();
        // Status 2 is stored for account 10001; the call below, made without status, reads it
        // back.
        pay.getBankChangeStatus(new OptionalParam().put("accountId", "10001").put("status", 2), answer());
        ServerRule.await(() -> answer != null);
        pay.getBankChangeStatus(new OptionalParam().put("accountId", "10001"), answer());
        ServerRule.await(() -> answer != null || error != null);
        assertEquals(2, ((BankChangeStatusData) answer).getStatus());
    }
}
