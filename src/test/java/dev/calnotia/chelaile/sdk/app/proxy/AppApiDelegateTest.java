/*
 * Requests the city list and one city through AppApiDelegate against the local ServerRule server
 * and checks the parsed names. Both tests share one generic callback that stores the data or the
 * error, and each waits until either is set. setUp installs an AppApiClient built with the default
 * config and an empty optional-parameter supplier and then calls clearOverride. tearDown sets the
 * override to null and clears again.
 */
package dev.calnotia.chelaile.sdk.app.proxy;

import android.app.Application;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityInfoData;
import dev.calnotia.chelaile.sdk.app.api.CityListData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppApiDelegateTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Object result;
    private RequestError error;

    /**
     * T follows the request it is passed to, so the tests cast the stored result to the expected
     * data type.
     */
    private <T> AdLoadCallback<T> callback() {
        return new AdLoadCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result = data;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        };
    }

    @Before
    public void setUp() {
        AppApiDelegate.setOverride(new AppApiClient(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        AppApiDelegate.clearOverride();
    }

    @After
    public void tearDown() {
        AppApiDelegate.setOverride(null);
        AppApiDelegate.clearOverride();
    }

    private City city(String id) {
        // Only cityId is set, here 034; the other City fields are left unset.
        return new Gson().fromJson("{\"cityId\":\"" + id + "\"}", City.class);
    }

    @Test
    public void cityList() {
        AppApiDelegate.getInstance().fetchWithQuery(null, callback());
        // A failed request also ends the wait; the cast then meets a null result and the test
        // fails there.
        ServerRule.await(() -> result != null || error != null);
        assertEquals("武汉", ((CityListData) result).getCities().get(0).getCityName());
    }

    @Test
    public void cityFoundById() {
        AppApiDelegate.getInstance().queryByCity(city("034"), null, callback());
        ServerRule.await(() -> result != null || error != null);
        assertEquals("深圳", ((CityInfoData) result).getCity().getCityName());
    }
}
