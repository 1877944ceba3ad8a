/*
 * Asks EnergyServiceProxy for an account's energy against the local ServerRule server. request
 * installs a fresh EnergyServiceImpl as the override, resets the proxy, builds the Account from
 * JSON and waits until a result or an error is stored. tearDown sets the override to null and
 * resets again. Secret k9f2 for account 10001 gives a total of 80 with 每日签到 first, and secret old
 * gives error 0108.
 */
package dev.calnotia.chelaile.sdk.energy.request;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnergyServiceProxyTest {

    @Rule
    public ServerRule server = new ServerRule();

    private EnergyResult result;
    private RequestError error;

    private void request(String accountJson) {
        EnergyServiceProxy.setOverride(new EnergyServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        EnergyServiceProxy.reset();
        // Building the Account from JSON lets each test choose the id and secret without other
        // setup.
        EnergyServiceProxy.getInstance().requestMyEnergy(new Gson().fromJson(accountJson, Account.class), null, new SdkCallback<EnergyResult>() {
            @Override
            public void onSuccess(EnergyResult r) {
                result = r;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        });
        // A failed request also ends the wait, so the error test and the success test share this
        // helper.
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        EnergyServiceProxy.setOverride(null);
        EnergyServiceProxy.reset();
    }

    @Test
    public void energyOfAnAccount() {
        request("{\"accountId\":\"10001\",\"secret\":\"k9f2\"}");
        assertEquals(80, result.getAllEnergy());
        assertEquals("每日签到", result.getEnergies().get(0).getTitle());
    }

    @Test
    public void wrongSecretAsksToSignInAgain() {
        request("{\"accountId\":\"10001\",\"secret\":\"old\"}");
        assertEquals("0108", error.code);
    }
}
