package com.privavel.exoplayerv2.engine.player.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import androidx.media3.ui.PlayerView;
import com.privavel.exoplayerv2.customView.SimpleStreamHost;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SimpleManager keeps the running playback only for the same URL with no start forced. */
@RunWith(RobolectricTestRunner.class)
public class SimpleManagerTest {

    private static final String A = "https://radio-api.example/a.mp3";
    private static final String B = "https://radio-api.example/b.mp3";
    private Context context;
    private PlayerView playerView;

    @Before
    public void setUp() throws ReflectiveOperationException {
        SimpleStreamHost.resetEngine();
        context = RuntimeEnvironment.getApplication();
        playerView = new PlayerView(context);
    }

    private static PlayerInput input(String url, boolean forceStart) {
        PlayerInput in = new PlayerInput();
        in.setMIsSimpleStream(true);
        in.getMSimpleStream().setMUrl(url);
        in.getMSimpleStream().setMForceStart(forceStart);
        return in;
    }

    /** The first status init gives: CONTINUE_IN_APP when it kept the playback, PLAYER_INIT when it started fresh. */
    private StatusStates init(PlayerInput in) {
        List<StatusStates> seen = new ArrayList<>();
        in.getMPlayerLog().getMStatus().observeForever(seen::add);
        SimpleManager manager = new SimpleManager(context, playerView, in);
        manager.init();
        assertSame(in, manager.getCurrentPlayerInterface().getPlayerInput());
        return seen.get(0);
    }

    @Test
    public void sameAssetContinuesOnlyForSameUrlWithoutForcedStart() {
        PlayerInput first = input(A, true);
        assertEquals(StatusStates.PLAYER_INIT, init(first));
        // the running input's forced start is used up by the next init
        assertEquals(StatusStates.PLAYER_INIT, init(input(A, false)));
        assertFalse(first.getMSimpleStream().getMForceStart());
        assertEquals(StatusStates.CONTINUE_IN_APP, init(input(A, false)));
        assertEquals(StatusStates.PLAYER_INIT, init(input(B, false)));

        PlayerInput fresh = input(B, false);
        fresh.getMSimpleStream().setMForceFreshStart(true);
        // a fresh start (as resetInput asks) skips the check
        assertEquals(StatusStates.PLAYER_INIT, init(fresh));
    }
}
