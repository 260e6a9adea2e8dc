package com.privavel.exoplayerv2.customView;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.MediaController;
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.StreamType;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerOrientation;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/**
 * Test helper for the menu, list and PiP tests: an activity that hosts a CustomPlayerView the way
 * an app does (MainActivityBase: setData, internalLordWatcher, then BOUND; MainActivity: onPause and
 * onStop), records onAssetTap and forwards picture-in-picture changes to the view.
 */
public class MenuTestHost extends AppCompatActivity implements CustomPlayerInterface {
    CustomPlayerView view;
    final List<Object> taps = new ArrayList<>();
    PictureInPictureParams pip;
    ActivityController<MenuTestHost> lifecycle;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        view = new CustomPlayerView(this);
        setContentView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAssetTap(Object asset) {
        taps.add(asset);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.onStop();
    }

    @Override
    public boolean enterPictureInPictureMode(PictureInPictureParams params) {
        pip = params;
        return super.enterPictureInPictureMode(params);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration config) {
        super.onPictureInPictureModeChanged(inPip, config);
        view.onPictureInPictureModeChanged(inPip, config);
    }

    /** The stand-in's multi-track HLS VOD in the full-menu layout, with every button turned on. */
    static PlayerInput multiInput() {
        PlayerInput in = new PlayerInput();
        in.setMType(StreamType.VOD);
        in.setMIsSimpleStream(true);
        in.getMSimpleStream().setMUrl(RadioApiStub.MULTI_STREAM_URL);
        in.getMPlayerData().setMPlayWhenReady(true);
        for (PlayerOrientation o : new PlayerOrientation[] {
                in.getMPlayerData().getMControlsForPortrait(), in.getMPlayerData().getMControlsForLandscape()}) {
            o.setMActivatePlayButton(true);
            o.setMActivatePauseButton(true);
            o.setMActivateAudioTracksButton(true);
            o.setMActivateVideoTracksButton(true);
            o.setMActivateSubtitleTracksButton(true);
            o.setMActivateEpisodesButton(true);
            o.setMActivateRationButton(true);
            o.setMActivateFullScreenButton(true);
            o.setMActivatePipButton(true);
        }
        return in;
    }

    /** Starts a host, hands it the input and waits until the player plays. */
    static MenuTestHost play(PlayerInput in) throws ReflectiveOperationException {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        RadioApiStub.start();
        SimpleStreamHost.resetEngine();
        ActivityController<MenuTestHost> lifecycle = Robolectric.buildActivity(MenuTestHost.class).setup();
        MenuTestHost host = lifecycle.get();
        host.lifecycle = lifecycle;
        host.view.setData(in, host);
        host.view.internalLordWatcher();
        in.getMPlayerLog().getMStatus().setValue(StatusStates.BOUND);
        if (!MainLooper.pumpUntil(() -> host.player() != null && host.player().isPlaying(), 30)) {
            throw new AssertionError("not playing: " + in.getMPlayerLog().getMErrorMessage());
        }
        return host;
    }

    MediaController player() {
        return view.getMPlayerInterface() == null ? null : view.getMPlayerInterface().getPlayer();
    }

    /** The library's own stop (as in SimpleStreamTest): shuts the session service down for the next test. */
    void stop() {
        if (view.getMMediaController() != null) {
            view.getMPlayerInput().getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP);
            MainLooper.pump(200);
        }
    }

    /** Clicks a view of the player by id and lets the main looper run. */
    void click(int id) {
        View v = view.findViewById(id);
        v.performClick();
        MainLooper.pump(50);
    }
}
