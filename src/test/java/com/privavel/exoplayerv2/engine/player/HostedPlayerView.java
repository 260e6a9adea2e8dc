package com.privavel.exoplayerv2.engine.player;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.StreamType;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerOrientation;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/**
 * Test host: a CustomPlayerView in a started activity, given its input in the order MainActivityBase
 * uses (setData, internalLordWatcher, BOUND), with every status set on the input's log recorded.
 */
public final class HostedPlayerView {
    public final AppCompatActivity activity;
    public final CustomPlayerView view;
    public final PlayerInput input;
    public final List<StatusStates> statuses = new ArrayList<>();

    /** An input for the stand-in's live HLS stream, as a caller builds it; tests add the ad or cast part. */
    public static PlayerInput liveInput() {
        PlayerInput input = new PlayerInput();
        input.getMAssetData().setMId("1235");
        input.getMAssetData().setMTitle("Live");
        input.getMPlayerData().setMControlsForPortrait(new PlayerOrientation());
        input.getMPlayerData().setMControlsForLandscape(new PlayerOrientation());
        input.setMIsSimpleStream(true);
        input.getMPlayerData().setMPlayWhenReady(true);
        input.getMSimpleStream().setMUrl(RadioApiStub.LIVE_STREAM_URL);
        input.setMType(StreamType.LIVE);
        return input;
    }

    public HostedPlayerView(PlayerInput input) {
        RadioApiStub.start();
        this.input = input;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(ro.privavel.generalradio.R.style.AppTheme);
        activity = controller.setup().get();
        // Every status set is recorded: LiveData's observers see only the last of those set in turn.
        input.getMPlayerLog().setMStatus(new MutableLiveData<StatusStates>() {
            @Override
            public void setValue(StatusStates value) {
                statuses.add(value);
                super.setValue(value);
            }
        });
        view = new CustomPlayerView(activity);
        activity.setContentView(view);
        view.setData(input, new CustomPlayerInterface() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onAssetTap(Object nAsset) {
            }
        });
        view.internalLordWatcher();
        input.getMPlayerLog().getMStatus().setValue(StatusStates.BOUND);
    }

    /** The session player's current item URI as the app's controller sees it, or null. */
    public String playingUri() {
        MediaController player = view.getMPlayerInterface() == null ? null : view.getMPlayerInterface().getPlayer();
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri.toString();
    }

    /**
     * Stops the player the way the view's PLAYER_FORCE_STOP does, which shuts the PlayerService's
     * session down; its fixed session id stays taken for the next test in this sandbox otherwise.
     */
    public void close() {
        input.getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP);
        MainLooper.pumpUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Service_onCustomCommand_shoot_down_media_controller".equals(i.getStringExtra("event"))), 10);
    }

    public boolean isPlaying() {
        return view.getMPlayerInterface() != null && view.getMPlayerInterface().isPlaying();
    }
}
