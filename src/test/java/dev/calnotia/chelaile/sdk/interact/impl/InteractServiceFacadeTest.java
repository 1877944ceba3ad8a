/*
 * Asks InteractServiceFacade for a page of videos against the local ServerRule server and checks
 * the parsed list. request installs a fresh InteractServiceImpl as the override, resets the
 * facade, sends the given paging parameters and waits until a result or an error is stored.
 * tearDown sets the override to null and resets again.
 */
package dev.calnotia.chelaile.sdk.interact.impl;

import android.app.Application;

import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractServiceFacadeTest {

    @Rule
    public ServerRule server = new ServerRule();

    private VideoListEntity result;
    private RequestError error;

    private void request(OptionalParam param) {
        InteractServiceFacade.setOverride(new InteractServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        InteractServiceFacade.reset();
        // Paging is passed only through the OptionalParam given, for example page 2 with pageSize
        // 2.
        InteractServiceFacade.getInstance().getVideoList(param, new InteractCallback<VideoListEntity>() {
            @Override
            public void onSuccess(VideoListEntity data) {
                result = data;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        });
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        InteractServiceFacade.setOverride(null);
        InteractServiceFacade.reset();
    }

    @Test
    public void secondPageOfVideos() {
        request(new OptionalParam().put("page", 2).put("pageSize", 2));
        // The second page of size 2 holds one video, so the server's list ends partway into that
        // page.
        assertEquals(1, result.getVideos().size());
        assertEquals("公交司机的一天", result.getVideos().get(0).getTitle());
    }
}
