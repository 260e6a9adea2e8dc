/*
 * Plays a live input with an inline pre-roll through HostedPlayerView and checks that the live
 * stream plays once the pre-roll fails. The statuses recorded by the host must show PREROLL_INIT
 * before PREROLL_ERROR and a PLAYER_PLAYING after the init, and the input's inline pre-roll flag
 * must end cleared.
 */
package com.privavel.exoplayerv2.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Job 12 with no ad server: the pre-roll runs through the IMA loader stand-in and the stream plays. */
@RunWith(RobolectricTestRunner.class)
public class PreRollTest {

    private HostedPlayerView host;

    @After
    public void stopPlayer() {
        if (host != null) host.close();
    }

    @Test
    public void preRollWithoutAdServerEndsAndTheStreamPlays() {
        PlayerInput input = HostedPlayerView.liveInput();
        input.setMHasPreRoll(true);
        input.setMIsPreRollInLine(true);
        input.getMPreRollData().setMUrl(RadioApiStub.LIVE_STREAM_URL);
        // The pre-roll is expected to end in PREROLL_ERROR with this ad tag, which the wait below
        // needs.
        input.getMPreRollData().setMPreroll("https://pubads.g.doubleclick.net/gampad/ads?iu=/preroll&output=vast");

        host = new HostedPlayerView(input);
        // Waits for playing and the error together, so the stream playing before the pre-roll has
        // settled is not enough.
        assertTrue(host.statuses.toString(), MainLooper.pumpUntil(
                () -> host.isPlaying() && host.statuses.contains(StatusStates.PREROLL_ERROR), 30));

        int init = host.statuses.indexOf(StatusStates.PREROLL_INIT);
        int error = host.statuses.indexOf(StatusStates.PREROLL_ERROR);
        assertTrue(host.statuses.toString(), init >= 0 && init < error);
        // lastIndexOf finds a PLAYER_PLAYING after the pre-roll started, even if an earlier one
        // was recorded before it.
        assertTrue(host.statuses.toString(), host.statuses.lastIndexOf(StatusStates.PLAYER_PLAYING) > init);
        assertFalse(input.getMIsPreRollInLine());
        assertEquals(RadioApiStub.LIVE_STREAM_URL, host.playingUri());
    }
}
