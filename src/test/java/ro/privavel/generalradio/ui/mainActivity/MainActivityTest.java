/*
 * Runs the main screen on Robolectric against RadioApiStub and checks what it does with the API's
 * answers. It covers starting the player from the stream URL, splitting the current song into
 * singer and song, a retry dialog on a stream error, turning Crashlytics collection on at first
 * open, saving player events as Crashlytics keys, and an update check that fails without the Play
 * Store. AppHost.start resets the stub, Firebase and the crash log before each test. tearDown
 * stops the shared player engine and clears the stub's error switches, so the next test starts
 * from a working stream.
 */
package ro.privavel.generalradio.ui.mainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import ro.privavel.generalradio.AppHost;
import ro.privavel.generalradio.R;
import ro.privavel.generalradio.data.model.ui.UiDataSong;
import ro.privavel.generalradio.tools.CustomDataStorePreferences;
import ro.privavel.generalradio.tools.FirebaseUtils;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppHost.stop();
        RadioApiStub.setStreamError(null);
        RadioApiStub.setNoStreamUrl(false);
    }

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void streamUrlFromTheApiStartsThePlayer() {
        MainActivity a = launch();
        assertTrue(MainLooper.pumpUntil(a::isPlayerInputInit, 15));
        assertEquals(RadioApiStub.LIVE_STREAM_URL, a.getMViewModel().getMStreamUrl().getValue());
        // Unlike the play-button screen, this one shows the settings button and the video
        // container and hides play_pause.
        assertEquals(View.VISIBLE, a.findViewById(R.id.settings_button).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mContainerVideo).getVisibility());
        assertFalse(a.findViewById(R.id.play_pause).isShown());
        // No exception was thrown on a background thread while the player started.
        assertTrue(AppHost.CRASHES.isEmpty());
    }

    @Test
    public void currentSongShowsAsSingerAndSong() {
        MainActivity a = launch();
        TextView singer = a.findViewById(R.id.singer_text), song = a.findViewById(R.id.song_text);
        assertTrue(MainLooper.pumpUntil(() -> song.getText().length() > 0, 20));
        UiDataSong data = a.getMViewModel().getMSongData().getValue();
        // Joining singer and song with " - " must give back the full song name, so the screen
        // splits the name at that separator.
        assertEquals(data.getMCurrentSong().getMSongName(), singer.getText() + " - " + song.getText());
        assertEquals(5, data.getMHistoryList().size());
    }

    @Test
    public void streamErrorShowsRetryDialogAndRetryFetchesTheStream() {
        // The stream answer carries an error and no URL.
        RadioApiStub.setStreamError("down");
        RadioApiStub.setNoStreamUrl(true);
        MainActivity a = launch();
        assertTrue(MainLooper.pumpUntil(() -> a.getString(R.string.error_message).equals(AppHost.dialogMessage()), 15));
        // The extra pump leaves room for a late player start, which must not happen.
        MainLooper.pump(300);
        assertFalse("an error starts no player", a.isPlayerInputInit());
        assertNull(a.getMViewModel().getMStreamUrl().getValue());
        // The API recovers before the retry tap, so the retry's request can succeed.
        RadioApiStub.setStreamError(null);
        RadioApiStub.setNoStreamUrl(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Retry fetches the stream again and stores the live URL.
        assertTrue(MainLooper.pumpUntil(() -> RadioApiStub.LIVE_STREAM_URL.equals(a.getMViewModel().getMStreamUrl().getValue()), 15));
        assertNull(AppHost.dialogMessage());
    }

    @Test
    public void firstOpenTurnsCollectionOnOnceOnly() {
        // Clears the first-open flag and turns collection off, so any enabling seen after launch
        // comes from the screen.
        CustomDataStorePreferences.Companion.setMSpFirstOpen(false);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        MainActivity a = launch();
        // First open sets the first-open flag and switches both Crashlytics and Analytics on.
        assertTrue(MainLooper.pumpUntil(() -> CustomDataStorePreferences.Companion.getMSpFirstOpen()
                && CustomDataStorePreferences.Companion.getMSpCrashlitics() && CustomDataStorePreferences.Companion.getMSpAnalytics(), 10));
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        new FirebaseUtils().setCrashlytics(false, a); // the user turns it off; the next start keeps that
        assertTrue(MainLooper.pumpUntil(() -> !CustomDataStorePreferences.Companion.getMSpCrashlitics(), 10));
        // The second launch finds first-open already set, so collection stays off.
        launch();
        MainLooper.pump(500);
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertFalse(CustomDataStorePreferences.Companion.getMSpCrashlitics());
    }

    @Test
    public void playerEventBroadcastBecomesACrashlyticsKey() {
        launch();
        // A global broadcast with the player's custom action and an event extra.
        app.sendBroadcast(new Intent("com.privavel.player.customEvent").putExtra("event", "evt_buffering"));
        // Only the text up to the separator is checked, not the value after it.
        assertTrue(MainLooper.pumpUntil(() -> crashlyticsKeysContain("evt_buffering : "), 15));
    }

    @Test
    public void withoutPlayStoreTheUpdateCheckFailsQuietly() {
        MainActivity a = launch();
        // A separate request made through the same factory checkAppUpdate uses; without the Play
        // Store the task fails.
        Task<AppUpdateInfo> info = AppUpdateManagerFactory.create(a).getAppUpdateInfo(); // what checkAppUpdate asks
        assertTrue(MainLooper.pumpUntil(info::isComplete, 10));
        assertFalse(info.isSuccessful());
        MainLooper.pump(500);
        // The failed check starts no activity and doesn't close the screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertTrue(AppHost.CRASHES.isEmpty());
    }

    /**
     * Walks the app's files directory for any file whose last name element is keys and looks for
     * the text in it. A file that can't be read counts as no match, and a failed walk returns
     * false, so pumpUntil just keeps polling.
     */
    private boolean crashlyticsKeysContain(String text) {
        try (Stream<Path> files = Files.walk(app.getFilesDir().toPath())) {
            return files.filter(f -> f.endsWith("keys")).anyMatch(f -> {
                try {
                    return Files.readString(f).contains(text);
                } catch (IOException e) {
                    return false;
                }
            });
        } catch (IOException | java.io.UncheckedIOException e) {
            return false;
        }
    }
}
