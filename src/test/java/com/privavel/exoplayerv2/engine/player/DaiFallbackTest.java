/*
 * Runs a live HLS input with inline DAI through HostedPlayerView under Robolectric and checks the
 * statuses the host records. The first test lets DAI_REQUEST_TIMEOUT_MS pass on the main looper
 * with no DAI answer. It then expects DAI_ERROR after DAI_INIT, a later START, the plain live URL
 * as the current item and the inline DAI flag cleared. The second feeds a PlayerListener metadata
 * holding ID3 frames and an emsg event, and checks which texts reach a callback registered on the
 * DaiManager. Each host is closed after its test.
 */
package com.privavel.exoplayerv2.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.player.dai.DaiManager;
import com.privavel.exoplayerv2.engine.player.listeners.PlayerListener;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Job 13 with no ad server: the DAI request fails over to the stream without DAI. */
@RunWith(RobolectricTestRunner.class)
public class DaiFallbackTest {

    private HostedPlayerView host;

    @After
    public void stopPlayer() {
        // Null when a test failed before building its host; close sends PLAYER_FORCE_STOP so the
        // session is shut before the next test.
        if (host != null) host.close();
    }

    /**
     * Adds DAI, inline, an asset key tag and the HLS format to liveInput; the simple stream URL
     * stays the live stream, which the fallback is expected to load.
     */
    private static PlayerInput daiInput() {
        PlayerInput input = HostedPlayerView.liveInput();
        input.setMHasDai(true);
        input.setMIsDaiInLine(true);
        input.getMDaiData().setMTag("live-asset-key");
        input.getMDaiData().setMFormat(StreamRequest.StreamFormat.HLS);
        return input;
    }

    @Test
    public void unansweredDaiRequestRestartsTheStreamWithoutDai() {
        PlayerInput input = daiInput();
        host = new HostedPlayerView(input);
        // The recorded statuses are the failure message, so a timeout shows how far the sequence
        // got.
        assertTrue(host.statuses.toString(), MainLooper.pumpUntil(() -> host.statuses.contains(StatusStates.DAI_INIT), 30));
        // No DAI_ERROR may appear before the clock is advanced, so the error checked later is tied
        // to the timeout jump below.
        assertFalse(host.statuses.contains(StatusStates.DAI_ERROR));

        // Moves the main looper's clock forward by exactly the manager's timeout and runs every
        // task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DaiManager.DAI_REQUEST_TIMEOUT_MS));
        // The restart loads the stream without DAI. It doesn't autoplay: setController uses the
        // caller's play-when-ready once, and only resetInput sets it again.
        assertTrue(host.statuses.toString(), MainLooper.pumpUntil(() -> host.statuses.contains(StatusStates.DAI_ERROR)
                && host.statuses.lastIndexOf(StatusStates.START) > host.statuses.indexOf(StatusStates.DAI_ERROR)
                && RadioApiStub.LIVE_STREAM_URL.equals(host.playingUri()), 30));
        // The error must come after the init, not from some earlier step.
        assertTrue(host.statuses.toString(), host.statuses.indexOf(StatusStates.DAI_ERROR) > host.statuses.indexOf(StatusStates.DAI_INIT));
        // The fallback is expected to switch the input off inline DAI, so a later restart does not
        // try DAI again.
        assertFalse(input.getMIsDaiInLine());
    }

    @Test
    public void streamUserTextReachesTheImaCallbacks() {
        host = new HostedPlayerView(daiInput());
        assertTrue(host.statuses.toString(), MainLooper.pumpUntil(() -> host.statuses.contains(StatusStates.DAI_INIT), 30));
        List<String> received = new ArrayList<>();
        // Registered only after DAI_INIT, by which point getMDaiManager is expected to return the
        // running manager.
        host.view.getMDaiManager().addVideoStreamPlayerCallback(new VideoStreamPlayer.VideoStreamPlayerCallback() {
            @Override public void onUserTextReceived(String text) { received.add(text); }
            @Override public void onContentComplete() {}
            @Override public void onPause() {}
            @Override public void onResume() {}
            @Override public void onVolumeChanged(int volume) {}
        });

        // The view's player interface, cast to the listener's callback type, receives onMetadata
        // as it would during playback; the frames are a TXXX value, a TIT2 title and an emsg event
        // on the DAI scheme.
        new PlayerListener((PlayerListener.PlayerListenerCallback) host.view.getMPlayerInterface()).onMetadata(new Metadata(
                new TextInformationFrame("TXXX", null, List.of("google_id3_marker")),
                new TextInformationFrame("TIT2", null, List.of("a title")),
                new EventMessage("urn:google:dai:2018", "", 0, 0, "google_emsg_marker".getBytes(StandardCharsets.UTF_8))));

        // Only the TXXX value and the emsg payload, in metadata order, are expected; the TIT2
        // title is not passed on.
        assertEquals(List.of("google_id3_marker", "google_emsg_marker"), received);
    }
}
