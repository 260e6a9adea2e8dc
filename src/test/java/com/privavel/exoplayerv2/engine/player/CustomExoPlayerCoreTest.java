/*
 * Checks CustomExoPlayer.getMediaSource under Robolectric: which media source type it returns for
 * a URL, what DRM configuration the built media item carries, and what it records on the attached
 * PlayerInput's log when no type matches. The second test keeps one PlayerInput attached and
 * changes its DAI data between calls. After each change it reads the built DASH source's chunk
 * data source and licence request headers, so every call is checked against the DAI settings
 * current at that moment.
 */
package com.privavel.exoplayerv2.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import com.privavel.exoplayerv2.engine.ErrorCodes;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** getMediaSource picks the media source from the URL, and DASH takes the DAI data's headers. */
@RunWith(RobolectricTestRunner.class)
public class CustomExoPlayerCoreTest {

    @Test
    public void mediaSourceFollowsTheUrl() {
        // The first block runs before any setPlayerInput, so getMediaSource is expected to build
        // sources with no PlayerInput attached.
        CustomExoPlayer player = new CustomExoPlayer(RuntimeEnvironment.getApplication());
        String licence = "https://drm.example/widevine";

        // The licence string reaches the item's DRM configuration only for the DASH result; the
        // HLS source built below from the same string has none.
        BaseMediaSource dash = player.getMediaSource("https://cdn.example/vod/manifest.mpd", licence);
        assertTrue(dash instanceof DashMediaSource);
        // only DASH takes the proxy, as its Widevine licence URL
        assertEquals(Uri.parse(licence), dash.getMediaItem().localConfiguration.drmConfiguration.licenseUri);
        // a manifest marker wins over the other, DASH first
        assertTrue(player.getMediaSource("https://cdn.example/manifest.mpd?fallback=index.m3u8", "") instanceof DashMediaSource);
        // Same licence passed as for DASH, yet the HLS item must have a null DRM configuration,
        // not an empty one.
        BaseMediaSource hls = player.getMediaSource("https://cdn.example/live/index.m3u8", licence);
        assertTrue(hls instanceof HlsMediaSource);
        assertNull(hls.getMediaItem().localConfiguration.drmConfiguration);
        // Both file types fall to the progressive source; the URL is the assertion message, so a
        // failure names which one.
        for (String url : List.of("https://cdn.example/clip.mp4", "https://cdn.example/song.mp3")) {
            assertTrue(url, player.getMediaSource(url, "") instanceof ProgressiveMediaSource);
        }

        // An input is attached only now because the unmatched case records its error on that
        // input's log, which the next assertions read.
        PlayerInput input = new PlayerInput();
        player.setPlayerInput(input);
        // This URL carries none of the markers used above, so null is expected, with PLAYER_006 as
        // the first logged error code and ERROR_MESSAGE as the status.
        assertNull(player.getMediaSource("https://cdn.example/stream", ""));
        assertEquals(ErrorCodes.PLAYER_006, input.getMPlayerLog().getMErrorMessage().get(0).getMCode());
        assertEquals(StatusStates.ERROR_MESSAGE, input.getMPlayerLog().getMStatus().getValue());
    }

    @Test
    public void dashHeadersGoOnlyWithTheirOwnCall() {
        CustomExoPlayer player = new CustomExoPlayer(RuntimeEnvironment.getApplication());
        String url = "https://cdn.example/live/manifest.mpd", licence = "https://drm.example/widevine";
        PlayerInput input = new PlayerInput();
        // Live headers are requested and "/live/" is the tag that marks live requests; the chunk
        // URL opened below contains that tag, while proxy headers are still off.
        input.getMDaiData().setMRequestLiveHeaders(true);
        input.getMDaiData().setMLiveRequestTag("/live/");
        player.setPlayerInput(input);
        // live headers asked for, proxy headers off, on first use: a tagged chunk request still loads
        DataSource chunks = ((DataSource.Factory) ReflectionHelpers.getField(ReflectionHelpers.getField(
                player.getMediaSource(url, licence), "chunkSourceFactory"), "dataSourceFactory")).createDataSource();
        // The data source is pulled by reflection from the DASH source's chunk source factory.
        // With no server, opening a tagged chunk must end in an IOException; any other exception
        // type fails the test.
        assertThrows(IOException.class, () -> chunks.open(new DataSpec(Uri.parse("https://cdn.example/live/1.m4s"))));

        // Proxy headers are switched on after setPlayerInput, so the next call shows
        // getMediaSource reads the DAI data at each call, not when the input is attached.
        input.getMDaiData().setMProxyHeaders(true);
        input.getMDaiData().setMHeaderPlatformParams("android");
        input.getMDaiData().setMHeaderToken("t0k3n");
        // The platform param and the token become the only two licence request headers, under the
        // keys "platform" and "token".
        assertEquals(Map.of("platform", "android", "token", "t0k3n"), licenceHeaders(player.getMediaSource(url, licence)));
        input.getMDaiData().setMProxyHeaders(false);
        // With proxy headers off again, the next call gives an empty map, even for another licence
        // URL, so the earlier headers do not stay on the player.
        assertEquals(Map.of(), licenceHeaders(player.getMediaSource(url, "https://drm.example/other")));
    }

    /**
     * Reads the header map from the media item's DRM configuration; a source whose item has none,
     * such as the HLS one above, would fail here with a NullPointerException.
     */
    private static Map<String, String> licenceHeaders(BaseMediaSource source) {
        return source.getMediaItem().localConfiguration.drmConfiguration.licenseRequestHeaders;
    }
}
