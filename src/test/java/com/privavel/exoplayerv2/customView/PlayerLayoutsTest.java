/*
 * Shows a CustomPlayerView under SimpleStreamHost once for every PlayerLayout value and checks
 * that the view inflates the expected data-binding class and that its shortcut fields are the same
 * objects as the views found by id. It then checks how loading, error, controller and menu views
 * follow PlayerData flags, and that a tap on the root view posts a status. Each pass builds a new
 * PlayerInput and a new view, so no state carries from one layout to the next. The checks within a
 * pass run in order: default visibility first, then sendToXml, then manageViews, then the tap.
 */
package com.privavel.exoplayerv2.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.databinding.PlayerActivityBinding;
import com.privavel.exoplayerv2.databinding.PlayerPodcastBinding;
import com.privavel.exoplayerv2.databinding.PlayerRadioBinding;
import com.privavel.exoplayerv2.databinding.PlayerRadioSimpleBinding;
import com.privavel.exoplayerv2.databinding.PlayerVhMp4Binding;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.cast.PlayerLayout;
import com.privavel.exoplayerv2.engine.model.PlayerData;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerOrientation;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each layout of CustomPlayerView inflates, binds and follows its flags (job 10). */
@RunWith(RobolectricTestRunner.class)
public class PlayerLayoutsTest {

    /**
     * Expected binding class per layout. BINDINGS.get returns null for a layout missing from this
     * map, and the isInstance call below then throws, so any new PlayerLayout value needs an entry
     * here.
     */
    private static final Map<PlayerLayout, Class<? extends ViewDataBinding>> BINDINGS = Map.of(
            PlayerLayout.VH_MP4, PlayerVhMp4Binding.class,
            PlayerLayout.RADIO, PlayerRadioBinding.class,
            PlayerLayout.RADIO_SIMPLE, PlayerRadioSimpleBinding.class,
            PlayerLayout.PODCAST, PlayerPodcastBinding.class,
            PlayerLayout.FULL_MENU, PlayerActivityBinding.class);

    @Test
    public void eachLayoutInflatesMatchesItsViewsAndFollowsTheFlags() {
        for (PlayerLayout layout : PlayerLayout.values()) {
            // The layout name is the message of every assertion in the pass, so a failure names
            // the layout that broke.
            String at = layout.name();
            PlayerInput in = new PlayerInput();
            in.setMLayout(layout);
            CustomPlayerView view = SimpleStreamHost.show(in);
            ViewDataBinding binding = view.getMBinding();
            View root = binding.getRoot();
            assertTrue(at, BINDINGS.get(layout).isInstance(binding));
            // The binding root must be a direct child of the CustomPlayerView itself, not of a
            // wrapper inside it.
            assertSame(at, view, root.getParent());

            // assertSame checks identity, not equality: each field must point at the very view
            // inflated in this layout, not at a copy or a view from another binding.
            assertSame(at, root.findViewById(R.id.mPlayerView), view.mPlayerView);
            assertSame(at, root.findViewById(R.id.mPlayerAdUiContainer), view.mPlayerAdUiContainer);
            assertSame(at, root.findViewById(R.id.mErrorCode), view.mErrorCode);
            assertSame(at, root.findViewById(R.id.mErrorRetry), view.mErrorRetry);
            assertSame(at, root.findViewById(R.id.mMessageOutput), view.mMessageOutput);
            // In every layout the menu options reference is the player view itself.
            assertSame(at, view.mPlayerView, view.getMMenuOptions());
            // Only RADIO has a background design view, and it must hold an mIcon child. Every
            // other layout leaves getMBgDesign null.
            if (layout == PlayerLayout.RADIO) {
                assertNotNull(at, view.getMBgDesign().findViewById(R.id.mIcon));
            } else {
                assertNull(at, view.getMBgDesign());
            }

            // loading and error views follow mShowLoading / mShowError through sendToXml
            ProgressBar progress = progressOf((ViewGroup) root);
            // With a new PlayerInput, the test expects the loading indicator to be visible and the
            // error code hidden before any flag is changed.
            assertEquals(at, View.VISIBLE, progress.getVisibility());
            assertEquals(at, View.GONE, view.mErrorCode.getVisibility());
            PlayerData data = in.getMPlayerData();
            data.setMShowLoading(false);
            data.setMShowError(true);
            // The visibility checks below are made only after sendToXml, the call this test relies
            // on to carry the changed flags to the views.
            view.sendToXml();
            assertEquals(at, View.GONE, progress.getVisibility());
            assertEquals(at, View.VISIBLE, view.mErrorCode.getVisibility());
            assertEquals(at, View.VISIBLE, view.mErrorRetry.getVisibility());

            // the controller's views follow activate && show (portrait on this host)
            PlayerOrientation portrait = data.getMControlsForPortrait();
            // The buttons need both flags. Play is activated and shown, so it is VISIBLE. Pause is
            // activated but not shown, and pip is shown but not activated, so both stay GONE.
            portrait.setMActivatePlayButton(true);
            portrait.setMShowPlayButton(true);
            portrait.setMActivatePauseButton(true);
            portrait.setMShowPipButton(true);
            // setMShowMenu takes a View visibility constant, not a boolean.
            data.setMShowMenu(View.VISIBLE);
            data.setMShowMainMenuBottom(true);
            view.manageViews();
            assertEquals(at, View.VISIBLE, view.findViewById(R.id.mShowMenu).getVisibility());
            assertEquals(at, View.VISIBLE, view.findViewById(R.id.mControls).getVisibility());
            assertEquals(at, View.VISIBLE, view.findViewById(R.id.nPlay).getVisibility());
            assertEquals(at, View.GONE, view.findViewById(R.id.nPause).getVisibility());
            assertEquals(at, View.GONE, view.findViewById(R.id.nPip).getVisibility());
            data.setMShowMenu(View.GONE);
            view.manageViews();
            assertEquals(at, View.GONE, view.findViewById(R.id.mShowMenu).getVisibility());

            // a tap on the player asks for the menu
            root.performClick();
            // The click is handled synchronously, so the status can be read straight from the
            // log's current value with no looper pumping.
            assertEquals(at, StatusStates.OPEN_MENU, in.getMPlayerLog().getMStatus().getValue());
        }
    }

    /**
     * Searches only the root's direct children. It throws an AssertionError when no ProgressBar is
     * found, so a layout without one fails with a clear message instead of a NullPointerException.
     */
    private static ProgressBar progressOf(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ProgressBar) return (ProgressBar) root.getChildAt(i);
        }
        throw new AssertionError("no loading indicator");
    }
}
