package com.privavel.exoplayerv2.engine.player.interf

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.session.MediaController
import androidx.media3.ui.PlayerView

import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.engine.player.dai.DaiManager
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback

interface PlayerInterface {

    var playerState: PlayerState
    /**
     * Nullable until an owner assigns it; DaiManagerBase sets it during construction.
     */
    var playerInput: PlayerInput?
    val playbackState : Int?
    var currentPlayingIn: PlayingIn
    /**
     * DaiManagerBase resets this to NONE when it is constructed.
     */
    var adPeriodActivity: PlayerAdStatus

    //public function
    val currentPosition: Long
    val player: MediaController
    val isPlaying: Boolean
    /**
     * Unlike player, this is typed non-null and the name says it creates the controller when
     * needed.
     */
    val playerOrCreateIt: MediaController
    val tracks: PlayerTracks
    val currentProgress: String
    val remainingProgress: String
    val duration: Long

    fun saveCurrentAssetProgress()

    fun setSampleVideoPlayerCallback(nCallback: VideoStreamCallback)

    fun setDaiAdsManager(nDaiAdsManager: DaiManager)

    /**
     * Null is accepted as a value here.
     */
    fun setPreRollAdsLoader(nAdsLoader: AdsLoader?)

    fun onChangeTrack(nTrackType: Int, nTrackLabel: String?, nId: Int, nTrackGroup: TrackGroup)

    fun onPlay()

    fun seekTo(nPosition: Long)

    fun setAndPlayDaiUrl(nDaiUrl: String)

    fun setAndPlayStreamWithPreRoll()

    fun onForceClose()


    fun onSilentForceClose()

    fun playSimple()

    fun onPause()

    fun switchView()

    fun setNewView(nPlayerView: PlayerView?)

    fun setPlayerFromService(nPlayer: MediaController?)

    fun justRelease()
}
