/*
 * Plays simple streams through CustomPlayerView on RadioApiStub URLs and checks live play and
 * pause, the error countdown and reset after a bad URL, a session service that cannot be bound,
 * the outputError timers, and resume seeking in checkForProgress. The last two tests swap the
 * engine for a proxy, so no real playback is needed. setUp clears the engine singleton so each
 * test builds its own. tearDown sends the library's force stop whenever a controller exists. seen
 * records every status posted from attach onward, in order.
 */
package com.privavel.exoplayerv2.customView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import androidx.media3.common.Player;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.engine.ErrorCodes;
import com.privavel.exoplayerv2.engine.PlayerState;
import com.privavel.exoplayerv2.engine.PlayingIn;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.StreamType;
import com.privavel.exoplayerv2.engine.cast.PlayerLayout;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerOrientation;
import com.privavel.exoplayerv2.engine.notification.PlayerService;
import com.privavel.exoplayerv2.engine.player.helpers.MenuTimer;
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Simple streams through CustomPlayerView (job 11), as the radio app starts them (job 2). */
@RunWith(RobolectricTestRunner.class)
public class SimpleStreamTest {

    /**
     * Tests slice this list with subList to look only at statuses posted after a given point.
     */
    private final List<StatusStates> seen = new ArrayList<>();
    private PlayerInput input;
    private CustomPlayerView view;

    /**
     * The stub server is started once for the whole class, not once per test.
     */
    @BeforeClass
    public static void stub() {
        RadioApiStub.start();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        SimpleStreamHost.resetEngine();
    }

    @After
    public void tearDown() {
        // Skipped when a test never attached a view, or when the view has no media controller, as
        // with the bare view in checkForProgressResumesVodOnceAndDropsItForLive.
        if (view != null && view.getMMediaController() != null) {
            // the library's own stop: shuts the session service down and releases the controller
            input.getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP);
            // Gives the main looper time to run the queued stop work before the next test resets
            // the engine.
            MainLooper.pump(200);
        }
    }

    /** The input MainActivityBase.loadDataStream builds for the live radio. */
    private static PlayerInput radio(String url) {
        PlayerInput in = new PlayerInput();
        in.getMAssetData().setMId("1235");
        in.getMAssetData().setMTitle("Radio");
        in.getMAssetData().setMSubtitle("Live Music");
        // Both orientations activate only play and pause, with no show flags. The RADIO_SIMPLE
        // layout is then expected to swap these two buttons as playback changes.
        PlayerOrientation portrait = new PlayerOrientation();
        portrait.setMActivatePlayButton(true);
        portrait.setMActivatePauseButton(true);
        PlayerOrientation landscape = new PlayerOrientation();
        landscape.setMActivatePlayButton(true);
        landscape.setMActivatePauseButton(true);
        in.getMPlayerData().setMControlsForPortrait(portrait);
        in.getMPlayerData().setMControlsForLandscape(landscape);
        in.setMIsSimpleStream(true);
        in.getMPlayerData().setMPlayWhenReady(true);
        in.getMSimpleStream().setMUrl(url);
        // Force start with play-when-ready, so playback begins as soon as the status becomes
        // BOUND.
        in.getMSimpleStream().setMForceStart(true);
        in.getMSimpleStream().setMFormat(StreamRequest.StreamFormat.HLS);
        in.setMType(StreamType.RADIO);
        in.setMLayout(PlayerLayout.RADIO_SIMPLE);
        in.getMAudioInBackgroundData().setMReflection("ro.privavel.generalradio.ui.mainActivity.MainActivity");
        return in;
    }

    /** MainActivityBase.startPlayer's order: setData, internalLordWatcher, then BOUND. */
    private void start(PlayerInput in) {
        // attach runs before BOUND is posted, so the watcher and the seen observer are both
        // registered in time to see BOUND and every status after it.
        attach(in);
        in.getMPlayerLog().getMStatus().setValue(StatusStates.BOUND);
    }

    private void attach(PlayerInput in) {
        input = in;
        view = SimpleStreamHost.show(in);
        // The watcher starts before the observer that fills seen is added.
        view.internalLordWatcher();
        in.getMPlayerLog().getMStatus().observeForever(seen::add);
    }

    private String text(int res, String seconds) {
        // Formats a string resource with a seconds value. For example, the value "10" builds the
        // text the 10-second retry message shows.
        return String.format(view.getContext().getString(res), seconds);
    }

    @Test
    public void liveHlsPlaysAndPauses() {
        start(radio(RadioApiStub.LIVE_STREAM_URL));
        // Fails the test if PLAYER_PLAYING is never reached within the pumpUntil limit.
        assertTrue(MainLooper.pumpUntil(() -> input.getMPlayerLog().getMStatus().getValue() == StatusStates.PLAYER_PLAYING, 30));
        View play = view.findViewById(R.id.nPlay);
        View pause = view.findViewById(R.id.nPause);
        // While playing, the loading indicator is hidden and only pause shows. After the pause
        // click, play and pause swap places.
        assertEquals(View.GONE, view.findViewById(R.id.mPlayerProgress).getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());

        pause.performClick();
        assertTrue(MainLooper.pumpUntil(() -> input.getMPlayerLog().getMStatus().getValue() == StatusStates.PLAYER_PAUSED, 10));
        assertFalse(view.getMPlayerInterface().isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
    }

    @Test
    public void badUrlShowsTheErrorCountsDownAndResets() {
        // A URL the stub does not serve. The test expects error EXOPLAYER_001, a 10-second retry
        // countdown and a pending reset.
        start(radio("https://radio-api.example/hls/missing.m3u8"));
        assertTrue(MainLooper.pumpUntil(() -> seen.contains(StatusStates.ERROR_MESSAGE), 30));
        assertEquals(ErrorCodes.EXOPLAYER_001.name(), view.mErrorCode.getText().toString());
        // With no known duration, the remaining progress is reported as "NA".
        assertEquals("no duration, no remaining time", "NA", view.getMPlayerInterface().getRemainingProgress());
        assertEquals(View.VISIBLE, view.mErrorCode.getVisibility());
        assertEquals(text(R.string.player_error_message_001, "10"), view.mErrorRetry.getText().toString());
        assertTrue(input.getMPlayerData().getMIsResetPendding());

        // The current controller is kept so the reset can be shown to bring in a different one.
        Object controller = view.getMTempInstance();
        // Statuses posted before this index are ignored, so a PLAYER_BUFFERING from the first
        // attempt cannot satisfy the check below.
        int before = seen.size();
        // Moves the paused main looper's clock forward 10 seconds, to the end of the countdown,
        // which hides the error and clears the pending reset.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, view.mErrorCode.getVisibility());
        assertFalse(input.getMPlayerData().getMIsResetPendding());
        // the reset gets a new controller from the service and loads the stream again
        assertTrue(MainLooper.pumpUntil(() -> view.getMTempInstance() != controller
                && seen.subList(before, seen.size()).contains(StatusStates.PLAYER_BUFFERING), 10));
    }

    @Test
    public void withAFailedSessionConnectionNotificationInfoAndForceStopPassQuietly() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes any bind to PlayerService fail. The controller future then completes without a
        // connection, and the two calls that follow must return without throwing, which is all
        // this test checks.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PlayerService.class));
        start(radio(RadioApiStub.LIVE_STREAM_URL));
        assertTrue(MainLooper.pumpUntil(() -> view.getMMediaController().isDone(), 10));
        view.setNotificationInfo("Radio", "Live Music"); // dropped: no controller
        input.getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP); // stops without throwing
    }

    /** A PlayerInterface answering only what outputError and checkForProgress ask. */
    private static PlayerInterface engine(int playbackState, long duration, List<Long> seeks) {
        return (PlayerInterface) Proxy.newProxyInstance(PlayerInterface.class.getClassLoader(),
                new Class<?>[] {PlayerInterface.class}, (p, m, args) -> {
                    switch (m.getName()) {
                        case "getPlaybackState": return playbackState;
                        case "getPlayerState": return PlayerState.FOREGROUND;
                        case "getCurrentPlayingIn": return PlayingIn.APPLICATION;
                        case "getDuration": return duration;
                        // Records each seek position in order. seekTo returns nothing, so null is
                        // returned.
                        case "seekTo": seeks.add((Long) args[0]); return null;
                        case "isPlaying": return false;
                        default: return m.getReturnType() == long.class ? 0L : null;
                    }
                });
    }

    @Test
    public void outputErrorHidesOtherErrorsAfterFiveSecondsAndResetsAnIdlePlayerAfterTen() {
        // Attached without BOUND, so no real stream starts, and the proxy then replaces the
        // engine.
        attach(radio(RadioApiStub.LIVE_STREAM_URL));
        view.setMPlayerInterface(engine(Player.STATE_READY, 0, new ArrayList<>()));
        // With the engine READY, the error shows the 5-second message and no reset is made
        // pending.
        view.logError(ErrorCodes.PLAYER_VIEW_016, "menu");
        shadowOf(getMainLooper()).idle();
        MenuTimer timer = view.getMCountDown();
        assertEquals(text(R.string.player_error_message_002, "5"), view.mErrorRetry.getText().toString());
        assertEquals(View.VISIBLE, view.mErrorRetry.getVisibility());
        // A second error while the countdown is running keeps the same MenuTimer instead of
        // starting a new one.
        view.logError(ErrorCodes.PLAYER_VIEW_016, "menu");
        assertSame(timer, view.getMCountDown());
        assertFalse(input.getMPlayerData().getMIsResetPendding());
        // After 5 seconds the retry text is hidden and the timer cleared. A READY engine never
        // asks for a fresh start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view.mErrorRetry.getVisibility());
        assertNull(view.getMCountDown());
        assertFalse(input.getMSimpleStream().getMForceFreshStart());

        // With the engine IDLE, the same error gets the 10-second message and a pending reset.
        // When the countdown ends, the reset clears the pending flag and sets force-fresh-start.
        view.setMPlayerInterface(engine(Player.STATE_IDLE, 0, new ArrayList<>()));
        view.logError(ErrorCodes.PLAYER_VIEW_016, "menu");
        shadowOf(getMainLooper()).idle();
        assertEquals(text(R.string.player_error_message_001, "10"), view.mErrorRetry.getText().toString());
        assertTrue(input.getMPlayerData().getMIsResetPendding());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, view.mErrorRetry.getVisibility());
        assertTrue(input.getMSimpleStream().getMForceFreshStart());
        assertFalse(input.getMPlayerData().getMIsResetPendding());
    }

    @Test
    public void checkForProgressResumesVodOnceAndDropsItForLive() {
        // A bare view on the application context, with no host and no setData. Only the player
        // interface and the input are set.
        view = new CustomPlayerView(RuntimeEnvironment.getApplication());
        List<Long> seeks = new ArrayList<>();
        // Duration of 3,600,000 ms. The saved 25 percent below then maps to a seek to 900,000 ms.
        view.setMPlayerInterface(engine(Player.STATE_READY, 3_600_000, seeks));
        // VOD and LIVE get the same saved values, and only VOD may seek.
        for (StreamType type : new StreamType[] {StreamType.VOD, StreamType.LIVE}) {
            PlayerInput in = new PlayerInput();
            in.setMType(type);
            in.getMSimpleStream().setMLastKnownPositionPercent(25);
            in.getMSimpleStream().setMStartingOrLastKnownPosition(120_000);
            view.setMPlayerInput(in);
            view.checkForProgress();
            // Both saved values are zeroed after a single call, for LIVE too, so a resume can
            // happen only once.
            assertEquals(0, in.getMSimpleStream().getMLastKnownPositionPercent());
            assertEquals(0L, in.getMSimpleStream().getMStartingOrLastKnownPosition());
        }
        // VOD: the percent of the duration, then the absolute position, which wins; LIVE: no seek
        assertEquals(List.of(900_000L, 120_000L), seeks);
    }
}
