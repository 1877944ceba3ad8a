/*
 * Checks, under Robolectric against the local API server that ServerRule starts, that a station's
 * notices come back with the sticky one first, then non-sticky notices with the second no older
 * than the last. request() swaps a NoticeServiceImpl built on ApiConfig.DEFAULT into
 * NoticeServiceFacade and then pumps the main looper until either callback has fired. tearDown()
 * clears that override and resets the facade, so no instance carries over into the next test.
 */
package dev.calnotia.chelaile.sdk.notice.impl;

import android.app.Application;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.notice.api.NoticeListEntity;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeServiceFacadeTest {

    @Rule
    public ServerRule server = new ServerRule();

    private NoticeListEntity result;
    private RequestError error;

    private void request(String station) {
        NoticeServiceFacade.setOverride(new NoticeServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        NoticeServiceFacade.reset();
        NoticeServiceFacade.getInstance().getNoticesByStation(station, null, new NoticeCallback<NoticeListEntity>() {
            @Override
            public void onSuccess(NoticeListEntity data) {
                result = data;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        });
        // Callbacks are delivered on the main looper, so the test thread has to pump it. Whichever
        // callback fires first ends the wait, and no answer at all fails the test after 10 s.
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        NoticeServiceFacade.setOverride(null);
        NoticeServiceFacade.reset();
    }

    @Test
    public void noticesOfAStationStickyFirst() {
        request("光谷广场");
        // If the request failed, result stays null and this line throws NullPointerException
        // rather than giving an assertion message.
        assertEquals("夜间线路延长运营", result.getNotices().get(0).getTitle());
        assertFalse(result.getNotices().get(1).isSticky());
        assertTrue(result.getNotices().get(1).getPublishTime() >= result.getNotices().get(result.getNotices().size() - 1).getPublishTime());
    }
}
