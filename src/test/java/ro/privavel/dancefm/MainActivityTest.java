/*
 * Drives the radio screen on Robolectric with real PlayerService and SongsDataService instances,
 * so taps, service commands and broadcasts all run through the app's own code. Before each test,
 * host() builds one controller per service and registers its binder, so the screen's bindService
 * calls reach these instances. The app's startService intents are taken from the shadow
 * application and replayed into those controllers by deliverStarts, which pumpUntil runs on every
 * check. Delivered intents pile up in one list per test, which the tests search for the
 * ACTION_PLAY intent and its stream URI.
 */
package ro.privavel.dancefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import ro.privavel.dancefm.service.PlayerService;
import ro.privavel.dancefm.service.SongsDataService;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Jobs 18 and 19: the DanceFM screen with its PlayerService and SongsDataService, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Every intent that deliverStarts handed to a service, in order; its size plus one is the
     * start id of the next delivery, so the first command gets id 1.
     */
    private final List<Intent> delivered = new ArrayList<>();
    private ServiceController<PlayerService> player;
    private ServiceController<SongsDataService> songs;

    /**
     * RadioApiStub is started once for the whole class; after each test only its status is reset.
     */
    @BeforeClass
    public static void startStub() {
        RadioApiStub.start();
    }

    /** The host's part: one instance of each service that is both started and bound, as on Android. */
    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Both services exist before any activity is built, so the activity's bindService calls
        // resolve to these instances and not to fresh ones.
        player = hostService(PlayerService.class);
        songs = hostService(SongsDataService.class);
    }

    @After
    public void restoreApi() {
        // Puts the API back to 200 so the 500 set by the failure test can't reach a later test.
        RadioApiStub.setApiStatus(200);
    }

    private <T extends Service> ServiceController<T> hostService(Class<T> cls) {
        // create() runs only onCreate; start commands come later, through deliverStarts.
        ServiceController<T> c = Robolectric.buildService(cls).create();
        Intent bind = new Intent(app, cls);
        // The binder comes from onBind of this same instance, so a bound client and later start
        // commands reach one object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, cls), c.get().onBind(bind));
        return c;
    }

    /** Delivers each startService the app made to the service's instance (bindService calls are recorded too). */
    private void deliverStarts() {
        // getNextStartedService removes each intent it returns, so an intent is delivered once
        // even though pumpUntil calls this on every check.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Skips intents with neither action nor extras, such as the recorded bind intents,
            // which are not start commands.
            if (i.getAction() == null && i.getExtras() == null) continue;
            (PlayerService.class.getName().equals(i.getComponent().getClassName()) ? player : songs)
                    .withIntent(i).startCommand(0, delivered.size() + 1);
            delivered.add(i);
        }
    }

    /**
     * Each check first delivers pending starts, so service commands keep up with the looper; 20 is
     * the limit passed on to MainLooper.pumpUntil.
     */
    private boolean pumpUntil(BooleanSupplier condition) {
        return MainLooper.pumpUntil(() -> {
            deliverStarts();
            return condition.getAsBoolean();
        }, 20);
    }

    /**
     * Sends only ACTION_DOWN at (10, 10) and no ACTION_UP, so it reaches handlers that act on the
     * press, not click listeners, which fire on the release.
     */
    private static void tap(ImageView button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * The resource id the shown drawable was created from, which lets the tests tell the play
     * image from the pause image.
     */
    private static int shownRes(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playStartsPlayerServiceWithNotificationAndStopStopsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView button = activity.findViewById(R.id.play_pause);
        assertEquals(R.mipmap.play_button, shownRes(button));
        // This screen hides the settings button and the video container.
        assertEquals("the radio screen's views stay hidden", View.GONE, activity.findViewById(R.id.settings_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mContainerVideo).getVisibility());

        // The first tap, while stopped, starts playback.
        tap(button);
        // Waits until the service has created its media player and ExoPlayer reports playing.
        assertTrue("the stand-in's HLS plays", pumpUntil(() -> player.get().mMediaPlayer != null
                && player.get().mMediaPlayer.getExoPlayer().isPlaying()));
        // findFirst().get() throws if no ACTION_PLAY was ever delivered, which fails the test.
        Intent play = delivered.stream().filter(i -> PlayerService.ACTION_PLAY.equals(i.getAction())).findFirst().get();
        // The play intent carries the live URL the API returned, so the activity passed on the
        // stream it fetched.
        assertEquals(Uri.parse(RadioApiStub.LIVE_STREAM_URL), play.getExtras().get("streamUri"));
        assertEquals(Player.STATE_READY, player.get().mMediaPlayer.getExoPlayer().getPlaybackState());
        assertEquals(R.mipmap.pause_button, shownRes(button));
        Notification n = shadowOf(player.get()).getLastForegroundNotification();
        // Exactly two actions, pause first and stop second.
        assertEquals(2, n.actions.length);
        assertEquals("ro.privavel.dancefm.ACTION_PAUSE", shadowOf(n.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("ro.privavel.dancefm.ACTION_STOP", shadowOf(n.actions[1].actionIntent).getSavedIntent().getAction());

        // Keeps the ExoPlayer reference, because stopping sets mMediaPlayer to null.
        SimpleExoPlayer exo = player.get().mMediaPlayer.getExoPlayer();
        tap(button);
        // No pumpUntil runs here, so the ACTION_STOP sent by the second tap has to be delivered by
        // hand.
        deliverStarts();
        assertEquals(PlayerService.ACTION_STOP, delivered.get(delivered.size() - 1).getAction());
        // After stop the ExoPlayer is paused and idle, the service has released its player, left
        // the foreground and left no notification.
        assertFalse(exo.getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        assertNull(player.get().mMediaPlayer);
        assertTrue(shadowOf(player.get()).isForegroundStopped());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(R.mipmap.play_button, shownRes(button));
    }

    @Test
    public void songsReachScreenAndNotification() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        TextView current = activity.findViewById(R.id.current_song_text);
        LinearLayout history = activity.findViewById(R.id.history_songs_list);
        // "-" is what the current song shows before any data arrives.
        assertEquals("-", current.getText().toString());
        deliverStarts(); // SongsDataService polls tracks.php 200 ms after this
        // Play while app time stands still, so PlayerService listens before the first poll.
        tap(activity.findViewById(R.id.play_pause));
        // shadowOf(Looper.getMainLooper()).idle() runs only tasks due at the current clock time,
        // so the delayed poll stays queued while the play request makes its way to PlayerService;
        // the loop ends once ACTION_PLAY is delivered or after 10 seconds of real time.
        Instant end = Instant.now().plusSeconds(10);
        while (delivered.stream().noneMatch(i -> PlayerService.ACTION_PLAY.equals(i.getAction())) && Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idle();
            deliverStarts();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }

        // Waits until the first poll replaces the placeholder.
        assertTrue(pumpUntil(() -> !"-".contentEquals(current.getText())));
        // The current song reads as two parts joined by " - ".
        assertTrue(current.getText().toString().contains(" - "));
        // Five history rows, and none of them still shows the placeholder.
        assertEquals(5, history.getChildCount());
        for (int i = 0; i < history.getChildCount(); i++) {
            assertNotEquals("-", ((TextView) history.getChildAt(i)).getText().toString());
        }
        // The notification's text must match the screen's current song exactly.
        assertTrue("the song reaches the notification", pumpUntil(() -> {
            Notification n = shadowOf(player.get()).getLastForegroundNotification();
            return n != null && current.getText().toString().equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }));

        screen.destroy(); // e.g. a rotation while playing: neither service keeps calling the old screen
        // Destroying the screen cleared the callback reference in both services.
        assertNull(player.get().serviceCallbacks);
        assertNull(songs.get().serviceCallbacks);
    }

    @Test
    public void songsPollingEndsWithTheService() {
        SongsDataService service = songs.get();
        // The service registers itself as the static instance when it is created.
        assertSame(service, SongsDataService.getInstance());
        // A start command carrying the tracks URI schedules the poll on the service's handler.
        songs.withIntent(new Intent(app, SongsDataService.class).putExtra("songsApiDataUri", "https://api.radio.example/radio/api/v1/tracks.php")).startCommand(0, 1);
        // handler and runnable are private, so they are read by reflection under those exact field
        // names.
        Handler handler = ReflectionHelpers.getField(service, "handler");
        Runnable poll = ReflectionHelpers.getField(service, "runnable");
        assertTrue(handler.hasCallbacks(poll));
        // Destroying the service removes the queued poll and clears the static instance.
        songs.destroy();
        assertFalse("no more calls every minute", handler.hasCallbacks(poll));
        assertNull(SongsDataService.getInstance());
    }

    @Test
    public void outgoingCallStopsThePlayerAndCloseReleasesItAndEndsSongUpdates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.play_pause));
        assertTrue(pumpUntil(() -> player.get().mMediaPlayer != null && player.get().mMediaPlayer.getExoPlayer().isPlaying()));
        SimpleExoPlayer exo = player.get().mMediaPlayer.getExoPlayer();
        // Counts the listeners on the player before the same play intent is replayed.
        int listeners = listeners(exo);
        Intent play = delivered.stream().filter(i -> PlayerService.ACTION_PLAY.equals(i.getAction())).findFirst().get();
        player.withIntent(play).startCommand(0, delivered.size() + 1); // Play again on the same player
        // A second ACTION_PLAY on the existing player must not register its listeners again.
        assertEquals(listeners, listeners(exo));
        assertTrue(pumpUntil(exo::isPlaying));

        // Calls the service's phone listener directly with an off-hook state and an empty number.
        player.get().phoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        // playWhenReady false means the call paused playback.
        assertFalse(exo.getPlayWhenReady());

        tap(activity.findViewById(R.id.play_pause)); // close while the call keeps the player stopped
        deliverStarts();
        // Closing released the player even though the call had already paused it.
        assertNull(player.get().mMediaPlayer);
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        // A song update sent after close must not bring the foreground notification back.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("currentSongUpdates").putExtra("currentSongName", "A - B"));
        MainLooper.pump(100);
        assertTrue("no notification after close", shadowOf(player.get()).isForegroundStopped());
    }

    /**
     * Reads the collection in the listeners field of the listeners field of the ExoPlayer's player
     * field, all by reflection; it breaks if those private names change.
     */
    private static int listeners(SimpleExoPlayer exo) {
        Object set = ReflectionHelpers.getField(ReflectionHelpers.getField(exo, "player"), "listeners");
        return ((Collection<?>) ReflectionHelpers.getField(set, "listeners")).size();
    }

    @Test
    public void streamCallFailureShowsToastAndHidesLoading() throws Exception {
        // The API answers 500, so the stream request fails.
        RadioApiStub.setApiStatus(500);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading_bar);
        tap(activity.findViewById(R.id.play_pause));
        // The loading bar shows at once, before the looper runs.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null && loading.getVisibility() == View.GONE));
        // The toast text is checked exactly.
        assertEquals("Eroare x 2", ShadowToast.getTextOfLatestToast());

        // Sets the bar visible again so the next step can show that it hides it.
        loading.setVisibility(View.VISIBLE);
        activity.onWsStreamDataReady(new JSONObject("{\"stream_err\": \"\"}")); // an answer without stream_url
        // onWsStreamDataReady hides the bar synchronously, even when the answer has no stream_url.
        assertEquals(View.GONE, loading.getVisibility());
        deliverStarts();
        // Neither the failed call nor the answer without a URL started playback.
        assertTrue(delivered.stream().noneMatch(i -> PlayerService.ACTION_PLAY.equals(i.getAction())));
    }
}
