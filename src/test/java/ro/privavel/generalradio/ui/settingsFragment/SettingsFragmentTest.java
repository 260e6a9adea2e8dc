/*
 * Opens the settings fragment inside the main screen and checks its links, its three switches and
 * its back button. openSettings launches the activity, calls goToSettings, finds the fragment in
 * fragment_container, and gets its view model and its data binding. It then waits until the terms
 * link from the API has loaded. Each test works through those four fields, and tearDown stops the
 * shared player engine.
 */
package ro.privavel.generalradio.ui.settingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import ro.privavel.generalradio.AppHost;
import ro.privavel.generalradio.R;
import ro.privavel.generalradio.databinding.FragmentSettingsBinding;
import ro.privavel.generalradio.tools.CustomDataStorePreferences;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;
    private SettingsFragment fragment;
    private SettingsFragmentViewModel vm;
    private FragmentSettingsBinding binding;

    @Before
    public void openSettings() {
        AppHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.goToSettings();
        MainLooper.pump(100);
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A ViewModelProvider with the fragment as owner returns the instance already stored for
        // that owner, if the fragment created one.
        vm = new ViewModelProvider(fragment).get(SettingsFragmentViewModel.class);
        binding = androidx.databinding.DataBindingUtil.getBinding(fragment.getView());
        // Every test below needs the loaded terms link, which ends in the terms page path.
        assertTrue(MainLooper.pumpUntil(() -> vm.getMTermsAndCond().getValue().endsWith("/dancefm/terms.html"), 15));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppHost.stop();
    }

    @Test
    public void termsLinkOpensConfirmThenBrowserAndAMissingLinkShowsTheError() {
        // This button of the cookies include is the one that opens the terms confirmation.
        binding.includePoliticaCookies.polititcaConfidentialitateButton.performClick();
        assertEquals(activity.getString(R.string.terms_dialog_content), AppHost.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.pump(100);
        // Confirming opens the terms link in a browser view intent.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(vm.getMTermsAndCond().getValue(), browser.getDataString());

        vm.getMPrivacy().setValue(null); // a boot answer without the privacy link
        binding.includePoliticaConfi.polititcaConfidentialitateButton.performClick();
        // A null link shows the error dialog instead of opening anything.
        assertEquals(activity.getString(R.string.error_message), AppHost.dialogMessage());
        vm.getMTermsAndCond().setValue(""); // a tap before the boot answer, or after it failed
        binding.includePoliticaCookies.polititcaConfidentialitateButton.performClick();
        assertEquals(activity.getString(R.string.error_message), AppHost.dialogMessage());
        MainLooper.pump(100);
        // Neither failed tap started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchesShowAndSaveTheSettingsAndTakeEffect() {
        // All three includes name their switch crashlyticsSwitch; the include picks which setting
        // it controls.
        SwitchCompat crash = binding.includeCrashlytics.crashlyticsSwitch;
        SwitchCompat analytics = binding.includeAnalytics.crashlyticsSwitch;
        SwitchCompat audio = binding.includeNotificari.crashlyticsSwitch;
        // Each switch starts out showing the stored value.
        assertEquals(CustomDataStorePreferences.Companion.getMSpCrashlitics(), crash.isChecked());
        assertEquals(CustomDataStorePreferences.Companion.getMSpAnalytics(), analytics.isChecked());
        assertEquals(CustomDataStorePreferences.Companion.getMSettingsAudiobackground(), audio.isChecked());

        // Waits for the player, because the audio switch is applied to its player input.
        assertTrue(MainLooper.pumpUntil(activity::isPlayerInputInit, 15));
        // The expected values are the opposites of what the switches show now.
        boolean c = !crash.isChecked(), an = !analytics.isChecked(), au = !audio.isChecked();
        crash.performClick();
        analytics.performClick();
        audio.performClick();
        BooleanSupplier saved = () -> CustomDataStorePreferences.Companion.getMSpCrashlitics() == c
                && CustomDataStorePreferences.Companion.getMSpAnalytics() == an
                && CustomDataStorePreferences.Companion.getMSettingsAudiobackground() == au;
        // Waits until all three new values are stored.
        assertTrue(MainLooper.pumpUntil(saved, 10));
        // The stored values also take effect: Crashlytics collection and the player's
        // audio-in-background flag follow the switches.
        assertEquals(c, FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertEquals(au, CustomExoPlayer.Companion.getInstance(activity, null).getPlayerInput().getMIsAudioInBackground());
    }

    @Test
    public void backClosesTheSettings() {
        binding.containerBack.performClick();
        MainLooper.pump(100);
        // Back removes the fragment from the container but leaves the activity running.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(!activity.isFinishing());
    }
}
