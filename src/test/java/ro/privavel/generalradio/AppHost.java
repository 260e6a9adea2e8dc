package ro.privavel.generalradio;

import android.app.Dialog;
import android.widget.TextView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/** The host's part for the app's tests: the radio API stand-in, Firebase's provider, a thread-crash log. */
public final class AppHost {
    /** Exceptions thrown on background threads (Crashlytics would exit the JVM without a handler). */
    public static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    private AppHost() {}

    public static void start() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> CRASHES.add(e));
        CRASHES.clear();
        RadioApiStub.start();
        RadioApiStub.setStreamError(null);
        RadioApiStub.setApiStatus(200);
        FirebaseApp.clearInstancesForTest(); // a fresh Firebase for this test's application
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create("ro.privavel.generalradio.firebaseinitprovider");
    }

    /** Stops the player engine (a process-wide singleton) the library's own way, so its Media3 session is released. */
    public static void stop() throws ReflectiveOperationException {
        Field instance = CustomExoPlayer.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        CustomExoPlayer engine = (CustomExoPlayer) instance.get(null);
        if (engine != null && engine.getPlayerInput() != null) {
            engine.getPlayerInput().getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP);
            MainLooper.pump(200);
        }
        instance.set(null, null);
    }

    /** The message of the dialog shown last, or null when none shows. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
