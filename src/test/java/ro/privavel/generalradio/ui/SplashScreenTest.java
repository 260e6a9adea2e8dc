/*
 * Checks the splash screen end to end: it loads the saved audio-background setting, submits its
 * Fresco image request, and after at least a second and a half starts MainActivity and finishes
 * itself. The test first saves false for that setting and waits until the in-memory copy shows it.
 * It then sets the copy back to true, so only a fresh load by the splash can turn it false again.
 */
package ro.privavel.generalradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ro.privavel.generalradio.AppHost;
import ro.privavel.generalradio.R;
import ro.privavel.generalradio.tools.CustomDataStorePreferences;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * A system property that Robolectric reads to mark windows visible; it is set in setUp and
     * cleared in tearDown so it doesn't leak into other test classes.
     */
    private static final String VISIBLE = "robolectric.areWindowsMarkedVisible";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
        System.setProperty(VISIBLE, "true"); // else Fresco never attaches its controller (NOTES)
    }

    @After
    public void tearDown() {
        System.clearProperty(VISIBLE);
    }

    @Test
    public void splashRequestsItsAnimationLoadsSettingsAndOpensMainAfterASecondAndAHalf() {
        CustomDataStorePreferences.getInstance().saveData(CustomDataStorePreferences.Companion.getSP_SETTINGS_AUDIO_BACKGROUND(), false, app);
        // Waits until the saved false has reached the in-memory copy.
        assertTrue(MainLooper.pumpUntil(() -> !CustomDataStorePreferences.Companion.getMSettingsAudiobackground(), 10));
        CustomDataStorePreferences.Companion.setMSettingsAudiobackground(true); // a new process starts from the defaults

        assertTrue(Fresco.hasBeenInitialized()); // by GeneralRadio
        Instant start = Instant.now();
        // Only create() at first, so a listener can be attached to the drawee controller before
        // the later lifecycle steps.
        ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class).create();
        SimpleDraweeView drawee = c.get().findViewById(R.id.sdvBackground);
        AtomicBoolean submitted = new AtomicBoolean();
        ((AbstractDraweeController) drawee.getController()).addControllerListener(new BaseControllerListener<Object>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                submitted.set(true);
            }
        });
        // onSubmit sets the flag once the image request is submitted.
        c.start().postCreate(null).resume().visible();

        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still reads it.
        assertTrue(MainLooper.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10));
        // Compares real time, taken before create, with the second and a half the test name
        // requires.
        assertTrue(Duration.between(start, Instant.now()).toMillis() >= 1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(submitted.get());
        // False again means the splash loaded the saved setting.
        assertFalse(CustomDataStorePreferences.Companion.getMSettingsAudiobackground());
        // Gives the splash time to finish, so back from the main screen can't return to it.
        MainLooper.pump(300);
        assertTrue("back from the main screen doesn't land on the splash", c.get().isFinishing());
        assertTrue(AppHost.CRASHES.toString(), AppHost.CRASHES.isEmpty());
    }
}
