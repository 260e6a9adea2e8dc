/*
 * Plays the multi-track input through MenuTestHost in the FULL_MENU layout and drives one
 * PlayerView through its ratio panel, its full-screen button and its menu taps. The steps depend
 * on one another. The second full-screen click is judged after the configuration is switched to
 * landscape, and the menu checks start from the controller being fully visible after the earlier
 * clicks.
 */
package com.privavel.exoplayerv2.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import com.privavel.exoplayerv2.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: CustomPlayerView's ratio panel, full-screen button and menu open/close (FULL_MENU layout). */
@RunWith(RobolectricTestRunner.class)
public class RatioFullScreenMenuTest {

    private MenuTestHost host;

    @After
    public void stopPlayer() {
        // Null when MenuTestHost.play threw before the assignment.
        if (host != null) host.stop();
    }

    @Test
    public void ratioSwitchesFitAndFillFullScreenFlipsAndTapsOpenAndCloseTheMenu() throws Exception {
        host = MenuTestHost.play(MenuTestHost.multiInput());
        PlayerView pv = host.view.findViewById(R.id.mPlayerView);

        // The ratio panel must be opened first so that its fit and fill rows can be clicked.
        host.click(R.id.nRatio);
        assertEquals(View.VISIBLE, host.view.findViewById(R.id.mRations).getVisibility());
        host.click(R.id.mRatioFill);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, pv.getResizeMode());
        host.click(R.id.mRatioFit);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, pv.getResizeMode());

        // The requested orientation depends on the current configuration. From portrait the button
        // asks for sensor landscape; once the qualifiers say land, the same button asks for sensor
        // portrait.
        host.click(R.id.nFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        host.click(R.id.nFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, host.getRequestedOrientation());

        // FULL_MENU closes its menu on onPlayerTapToCloseMenus; a tap on the player opens it again.
        assertTrue(pv.isControllerFullyVisible());
        host.click(R.id.mShowMenu);
        assertFalse(pv.isControllerFullyVisible());
        // A tap on the container, not on the menu button, is what brings the controller back.
        host.click(R.id.mContainer);
        assertTrue(pv.isControllerFullyVisible());
    }
}
