/*
 * Exercises the screen's update path with Play Core's FakeAppUpdateManager. A Robolectric shadow
 * replaces AppUpdateManagerFactory.create, so every call returns the fake built in setUp. The fake
 * reports an update, and the test waits for the immediate flow to show. It then gives the activity
 * a RESULT_OK for request code 1001 and expects MainActivity to be relaunched with exactly the
 * clear-top and new-task flags.
 */
package ro.privavel.generalradio.ui.mainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import ro.privavel.generalradio.AppHost;
import ro.privavel.testing.MainLooper;

/** The update branch, with Play Core's own FakeAppUpdateManager handed to checkAppUpdate by a test-only shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityUpdateTest.ShadowAppUpdateManagerFactory.class)
public class MainActivityUpdateTest {

    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static because the shadowed create is static; setUp replaces it before each test, so no
         * fake outlives its test.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        public static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    @Before
    public void setUp() {
        AppHost.start();
        ShadowAppUpdateManagerFactory.fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppHost.stop();
    }

    @Test
    public void availableUpdateStartsImmediateFlowAndItsResultRestartsTheApp() {
        // The fake reports version code 2 as available.
        ShadowAppUpdateManagerFactory.fake.setUpdateAvailable(2);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainLooper.pumpUntil(ShadowAppUpdateManagerFactory.fake::isImmediateFlowVisible, 10));

        // The result must use the same request code the activity checks when the update flow
        // returns.
        shadowOf(a).callOnActivityResult(1001, Activity.RESULT_OK, null);
        assertTrue(MainLooper.pumpUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared whole, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }
}
