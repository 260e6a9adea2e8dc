/*
 * Checks how PlaybackRepository.songEpgSuccess turns a song name into the PlaybackManager's title
 * and album while keeping the album art already in its metadata. The manager's handler is swapped
 * for one that counts messages sent at a time, so the test can see a next fetch scheduled even
 * when the name has no separator. All cases run against one manager, so the art set once at the
 * start must survive every call.
 */
package ro.privavel.auto.repository;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ro.privavel.auto.tools.PlaybackManager;
import ro.privavel.generalradio.data.model.ui.UiDataSong;
import ro.privavel.generalradio.data.model.ui.UiSong;

/** The rule that turns the tracks call's current song into Android Auto's now-playing lines. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRepositoryBaseTest {

    @Test
    public void songEpgSuccessSplitsArtistAndSong() {
        Context context = RuntimeEnvironment.getApplication();
        PlaybackManager manager = new PlaybackManager(context, new MediaSessionCompat(context, "test"));
        // Only the art URI is set; every songEpgSuccess call must carry it into the metadata it
        // builds.
        manager.setMMetaData(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "art").build());
        PlaybackRepository repository = new PlaybackRepository(manager);
        AtomicInteger refreshes = new AtomicInteger(); // setCurrentSong's delayed fetch of the next song
        // Handler routes post, postDelayed and sendMessageDelayed through sendMessageAtTime, so
        // counting here catches the delayed fetch however it is queued.
        manager.setMHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                refreshes.incrementAndGet();
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        });

        // One " - " splits the name: the artist becomes the title, the song the album.
        assertNowPlaying(repository, manager, "Ana Lungu - Vara pe plaja", "Ana Lungu", "Vara pe plaja");
        // No " - " at all gives the station name "Radio" as title and the whole name as album.
        assertNowPlaying(repository, manager, "AC-DC", "Radio", "AC-DC"); // no " - ": station and the whole name
        // Two separators are not split on the first one: "Radio" and "n/a" are expected instead.
        assertNowPlaying(repository, manager, "A - B - C", "Radio", "n/a");
        int before = refreshes.get();
        assertNowPlaying(repository, manager, "Jingle", "Radio", "n/a"); // no "-": the next fetch is still set
        // Exactly one new fetch is scheduled by the "Jingle" call, so a name with no separator
        // still keeps the refresh going.
        assertEquals(before + 1, refreshes.get());
    }

    private static void assertNowPlaying(PlaybackRepository repository, PlaybackManager manager, String name,
            String title, String album) {
        repository.songEpgSuccess(new UiDataSong(new UiSong(name), List.of()));
        MediaMetadataCompat m = manager.getMMetaData();
        assertEquals(title, m.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(album, m.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals("art", m.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
    }
}
