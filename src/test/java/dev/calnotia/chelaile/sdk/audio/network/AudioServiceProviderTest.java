/*
 * Requests album a2 through AudioServiceProvider against the local ServerRule server and checks
 * its title, its three programs and the first program's play URL. request installs a fresh
 * AudioServiceImpl as the override, resets the provider, fires the call and waits until a result
 * or an error is stored. tearDown sets the override to null and resets again.
 */
package dev.calnotia.chelaile.sdk.audio.network;

import android.app.Application;

import dev.calnotia.chelaile.sdk.audio.api.AlbumDetailResult;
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
public class AudioServiceProviderTest {

    @Rule
    public ServerRule server = new ServerRule();

    private AlbumDetailResult result;
    private RequestError error;

    private void request(String albumId) {
        AudioServiceProvider.setOverrideInstance(new AudioServiceImpl(RuntimeEnvironment.getApplication(), ApiConfig.DEFAULT, () -> new OptionalParam()));
        AudioServiceProvider.resetInstance();
        AudioServiceProvider.getInstance().getAudioPlayUrl(albumId, null, new AudioCallback<AlbumDetailResult>() {
            @Override
            public void onSuccess(AlbumDetailResult data) {
                result = data;
            }

            @Override
            public void onFailure(RequestError e) {
                error = e;
            }
        });
        // Waiting on either field means a failed call also ends the wait, leaving result null for
        // the checks.
        ServerRule.await(() -> result != null || error != null);
    }

    @After
    public void tearDown() {
        AudioServiceProvider.setOverrideInstance(null);
        AudioServiceProvider.resetInstance();
    }

    @Test
    public void albumWithItsPrograms() {
        request("a2");
        assertEquals("城市简史", result.getAlbum().getTitle());
        assertEquals(3, result.getPrograms().size());
        // The URL is built on the running server's base address, so it is compared against that
        // rather than a fixed host.
        assertEquals(server.server().baseUrl() + "/audio/a2/1.mp3", result.getPrograms().get(0).getPlayUrl());
    }
}
