/*
 * Starts a cast-enabled live input, with a cast URL and the cast button activated and shown, in an
 * environment with no Cast device and no Google Play services. It checks that playback falls back
 * to the app. The cast state reads NO_DEVICES_AVAILABLE, the view holds no cast handler, and the
 * engine reports playing in the application on the live stream URL. It waits for playback before
 * making these checks.
 */
package com.privavel.exoplayerv2.engine.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.android.gms.cast.framework.CastState;
import com.privavel.exoplayerv2.engine.PlayingIn;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.player.HostedPlayerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Job 16 with no Cast device and no Google Play services: the cast-enabled view plays in the app. */
@RunWith(RobolectricTestRunner.class)
public class CastFallbackTest {

    private HostedPlayerView host;

    @After
    public void stopPlayer() {
        // Null only when the HostedPlayerView constructor threw before the assignment.
        if (host != null) host.close();
    }

    @Test
    public void castEnabledInputPlaysInTheAppWithoutCastServices() {
        PlayerInput input = HostedPlayerView.liveInput();
        input.setMIsCast(true);
        input.getMCastData().setMUrl(RadioApiStub.LIVE_STREAM_URL);
        input.getMCastData().setMFormat(StreamRequest.StreamFormat.HLS);
        // The portrait cast button is both activated and shown, so the fallback is tested with the
        // button on screen.
        input.getMPlayerData().getMControlsForPortrait().setMActivateCastButton(true);
        input.getMPlayerData().getMControlsForPortrait().setMShowCastButton(true);

        host = new HostedPlayerView(input);
        // The statuses seen so far are the failure message, so a timeout shows how far playback
        // got.
        assertTrue(host.statuses.toString(), MainLooper.pumpUntil(host::isPlaying, 30));

        assertEquals(CastState.NO_DEVICES_AVAILABLE, CustomCast.Companion.getInstance().getCastState(host.activity));
        assertNull("no CastContext, so initChromecast leaves no cast handler", host.view.getMCast());
        assertTrue(host.statuses.toString(), host.statuses.contains(StatusStates.PLAYER_PLAYING));
        assertEquals(PlayingIn.APPLICATION, host.view.getMPlayerInterface().getCurrentPlayingIn());
        assertEquals(RadioApiStub.LIVE_STREAM_URL, host.playingUri());
    }
}
