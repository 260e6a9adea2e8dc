/*
 * Checks picture-in-picture on a CustomPlayerView hosted in MenuTestHost. The device is given the
 * PiP feature, playback starts, and the nPip button must put the activity in PiP with
 * PlayingIn.PIP. MenuTestHost keeps the params passed to enterPictureInPictureMode, so the test
 * can fire the remote actions directly. It then drives the lifecycle as the system would and
 * expects stopping while in PiP to end playback.
 */
package com.privavel.exoplayerv2.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.RemoteAction;
import android.content.pm.PackageManager;
import androidx.media3.session.MediaController;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.engine.PlayingIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ro.privavel.testing.MainLooper;

/** Job 17: picture-in-picture from CustomPlayerView's button, its play/pause actions and the PiP states. */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {

    private MenuTestHost host;

    @After
    public void stopPlayer() {
        if (host != null) host.stop();
    }

    @Test
    public void pipButtonEntersPipWhoseActionsPauseAndPlayAndStopEndsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        host = MenuTestHost.play(MenuTestHost.multiInput());
        MediaController player = host.player();

        host.click(R.id.nPip);
        assertTrue(host.isInPictureInPictureMode());
        assertEquals(PlayingIn.PIP, host.view.getMPlayerInterface().getCurrentPlayingIn());
        // Action 0 is the pause action, whose title is checked. Sending its intent must clear
        // playWhenReady, and sending action 1 must set it back.
        List<RemoteAction> actions = host.pip.getActions();
        assertEquals("Pauză", actions.get(0).getTitle().toString());
        actions.get(0).getActionIntent().send();
        assertTrue(MainLooper.pumpUntil(() -> !player.getPlayWhenReady(), 5));
        actions.get(1).getActionIntent().send();
        assertTrue(MainLooper.pumpUntil(player::getPlayWhenReady, 5));

        // The system pauses the activity and reports PiP; closing the PiP window stops it.
        host.lifecycle.pause();
        host.onPictureInPictureModeChanged(true, host.getResources().getConfiguration());
        assertEquals(PlayingIn.PIP, host.view.getMPlayerInterface().getCurrentPlayingIn());
        // Stopping while in PiP returns the state to APPLICATION, leaves the host without a player
        // and disconnects the controller that was held earlier.
        host.lifecycle.stop();
        assertEquals(PlayingIn.APPLICATION, host.view.getMPlayerInterface().getCurrentPlayingIn());
        assertNull(host.player());
        assertFalse(player.isConnected());
    }
}
