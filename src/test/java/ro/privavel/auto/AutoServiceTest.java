/*
 * Drives AutoService under Robolectric the way a media browser client does: bind, connect, browse
 * the root, then play its single item through the session callback. It then checks the metadata,
 * the 15 s song refresh, audio focus handling and stop. One test runs these steps in order, each
 * relying on what the previous left: the PlaybackManager's MediaPlayer, its metadata and the last
 * audio focus request. RadioApiStub is started once for the class so the stream and song data are
 * reachable.
 */
package ro.privavel.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.media.MediaBrowserServiceCompat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import ro.privavel.auto.tools.PlaybackManager;
import ro.privavel.dancefm.R;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** Job 9: AutoService used the way a media browser client (Android Auto) uses it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoServiceTest {

    /**
     * Started once before the test; it serves both the stream URL that MediaPlayer info is
     * registered for and the song lookups.
     */
    @BeforeClass
    public static void startStub() {
        RadioApiStub.start();
    }

    @Test
    public void browsePlayNowPlayingAndFocus() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the system binds the browser to the service that the manifest declares.
        AutoService service = Robolectric.buildService(AutoService.class).create().get();
        ComponentName cn = new ComponentName(app, AutoService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(cn);
        // Robolectric's bindService hands back the binder registered here for this intent, so the
        // browser connects to this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));

        MediaBrowserCompat browser = new MediaBrowserCompat(app, cn, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Connecting is asynchronous; pumping the main looper lets the connection callbacks run.
        assertTrue(MainLooper.pumpUntil(browser::isConnected, 5));
        assertEquals("root", browser.getRoot());
        AtomicReference<List<MediaBrowserCompat.MediaItem>> children = new AtomicReference<>();
        browser.subscribe("root", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                children.set(items);
            }
        });
        // Children arrive asynchronously through the subscription callback, so the list is polled
        // until it is set.
        assertTrue(MainLooper.pumpUntil(() -> children.get() != null, 5));
        // Exactly one root child is expected: the playable item "play", titled with the app name
        // and carrying an icon bitmap.
        assertEquals(1, children.get().size());
        MediaBrowserCompat.MediaItem item = children.get().get(0);
        assertEquals("play", item.getMediaId());
        assertTrue(item.isPlayable());
        assertEquals(app.getString(R.string.app_name), item.getDescription().getTitle().toString());
        assertNotNull(item.getDescription().getIconBitmap());

        // The stand-in's stream URL is the only data source MediaPlayer knows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RadioApiStub.LIVE_STREAM_URL),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 200));
        // Transport controls don't reach the session under Robolectric: deliver them to its callback.
        MediaSessionCompat session = service.getMSession();
        // The callback is read through the session's internal mImpl field and its getCallback
        // method, so this depends on those names.
        MediaSessionCompat.Callback callback = ((MediaSessionCompat.Callback) ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(session, "mImpl"), "getCallback"));
        PlaybackManager manager = service.getMStreamHelper();
        // Null extras, as a car sends them, must still start playback.
        callback.onPlayFromMediaId("play", null); // a car sends no extras

        // The focus request made by play; its listener is used below to simulate focus changes.
        ShadowAudioManager.AudioFocusRequest focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        assertNotNull("audio focus requested", focus);
        // Before any song arrives, the title is the app name and the art URI is the
        // notification_photo string.
        assertEquals(app.getString(R.string.app_name), manager.getMMetaData().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(app.getString(R.string.notification_photo),
                manager.getMMetaData().getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        // The registered MediaInfo gives a 3,600,000 ms duration and a 200 ms preparation delay,
        // so playback starts only after pumping.
        assertTrue("plays the stand-in's stream", MainLooper.pumpUntil(() -> manager.getMMediaPlayer().isPlaying(), 10));
        // The session must report PLAYING and be active once the player runs.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getController().getPlaybackState().getState());
        assertTrue(session.isActive());

        // The tracks call gives "Artist - Song": artist as title, song as album, art kept.
        assertTrue(MainLooper.pumpUntil(() -> manager.getMMetaData().getString(MediaMetadataCompat.METADATA_KEY_ALBUM) != null, 10));
        // Kept as a reference so the refresh check below can compare object identity.
        MediaMetadataCompat song = manager.getMMetaData();
        // every stand-in song is "Artist - Song", so the title is the artist, not the station
        assertNotEquals(app.getString(R.string.app_name), song.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Song metadata keeps the same art URI as the station metadata.
        assertEquals(app.getString(R.string.notification_photo), song.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        // ... and is fetched again 15 s later: the refresh is the main looper's next task, 15 s ahead.
        assertTrue(MainLooper.pumpUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis() > 14_900 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis() <= 15_000, 5));
        // Advances the clock by the 15 s refresh delay, running the scheduled song fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // != compares references, so any new metadata object set by the refresh passes, even for
        // the same song.
        assertTrue(MainLooper.pumpUntil(() -> manager.getMMetaData() != song, 10));

        // Focus: ducking lowers the volume, a loss pauses, play asks for focus again and plays.
        AudioManager.OnAudioFocusChangeListener listener = focus.audioFocusRequest.getOnAudioFocusChangeListener();
        // Ducking must set the left volume to 0.2, within a 0.001 tolerance.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, shadowOf(manager.getMMediaPlayer()).getLeftVolume(), 0.001f);
        // A transient loss pauses the player, and the session state follows as PAUSED.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(manager.getMMediaPlayer().isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getController().getPlaybackState().getState());
        // Play after a loss must request focus again; playback resumes asynchronously, hence the
        // pump.
        callback.onPlay();
        assertTrue(MainLooper.pumpUntil(() -> manager.getMMediaPlayer().isPlaying(), 10));

        // Stop: STOPPED, player released, focus given back, no more song fetches.
        MediaPlayer player = manager.getMMediaPlayer();
        // Stop must report STOPPED on the session, release the player (ShadowMediaPlayer END),
        // abandon focus and set the stop flag.
        callback.onStop();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getController().getPlaybackState().getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusRequest());
        assertTrue(manager.getMWasStopRequested());
    }
}
