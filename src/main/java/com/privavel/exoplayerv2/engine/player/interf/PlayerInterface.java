package com.privavel.exoplayerv2.engine.player.interf;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerView;

import com.privavel.exoplayerv2.engine.PlayerAdStatus;
import com.privavel.exoplayerv2.engine.PlayerState;
import com.privavel.exoplayerv2.engine.PlayingIn;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerTracks;
import com.privavel.exoplayerv2.engine.player.dai.DaiManager;
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback;

/**
 * Declared with Java getters and setters so that Kotlin callers can use either the accessor calls
 * (setPlayerState(...)) or the property form (playerState = ...), and CustomExoPlayer can override
 * them with its own nullabilities.
 */
public interface PlayerInterface {

    PlayerState getPlayerState();
    void setPlayerState(PlayerState nState);
    /**
     * Nullable until an owner assigns it; DaiManagerBase sets it during construction.
     */
    PlayerInput getPlayerInput();
    void setPlayerInput(PlayerInput nPlayerInput);
    Integer getPlaybackState();
    PlayingIn getCurrentPlayingIn();
    void setCurrentPlayingIn(PlayingIn nStatus);
    /**
     * DaiManagerBase resets this to NONE when it is constructed.
     */
    PlayerAdStatus getAdPeriodActivity();
    void setAdPeriodActivity(PlayerAdStatus nValue);

    //public function
    long getCurrentPosition();
    MediaController getPlayer();
    boolean isPlaying();
    /**
     * Unlike player, the name says it creates the controller when needed.
     */
    MediaController getPlayerOrCreateIt();
    PlayerTracks getTracks();
    String getCurrentProgress();
    String getRemainingProgress();
    long getDuration();

    void saveCurrentAssetProgress();

    void setSampleVideoPlayerCallback(VideoStreamCallback nCallback);

    void setDaiAdsManager(DaiManager nDaiAdsManager);

    /**
     * Null is accepted as a value here.
     */
    void setPreRollAdsLoader(AdsLoader nAdsLoader);

    void onChangeTrack(int nTrackType, String nTrackLabel, int nId, TrackGroup nTrackGroup);

    void onPlay();

    void seekTo(long nPosition);

    void setAndPlayDaiUrl(String nDaiUrl);

    void setAndPlayStreamWithPreRoll();

    void onForceClose();


    void onSilentForceClose();

    void playSimple();

    void onPause();

    void switchView();

    void setNewView(PlayerView nPlayerView);

    void setPlayerFromService(MediaController nPlayer);

    void justRelease();
}
