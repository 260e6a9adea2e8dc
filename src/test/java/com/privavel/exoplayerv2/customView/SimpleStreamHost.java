package com.privavel.exoplayerv2.customView;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer;
import org.robolectric.Robolectric;

/**
 * Test host: an activity that hands itself to CustomPlayerView the way the app's MainActivityUtils
 * does, with the view as its content.
 */
public class SimpleStreamHost extends AppCompatActivity implements CustomPlayerInterface {

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAssetTap(Object nAsset) {
    }

    /** A resumed host showing a CustomPlayerView that was given the input (MainActivityBase.startPlayer's setData). */
    static CustomPlayerView show(PlayerInput input) {
        SimpleStreamHost host = Robolectric.buildActivity(SimpleStreamHost.class).setup().get();
        CustomPlayerView view = new CustomPlayerView(host);
        host.setContentView(view);
        view.setData(input, host);
        return view;
    }

    /** The engine is a process-wide singleton: each test starts without the previous test's one. */
    public static void resetEngine() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = CustomExoPlayer.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
