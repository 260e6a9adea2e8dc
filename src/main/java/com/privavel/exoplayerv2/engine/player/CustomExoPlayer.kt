/*
 * A process-wide player facade over a MediaController that implements PlayerInterface on top of
 * CustomExoPlayerBase. Callers get the single instance through getInstance, supply the input,
 * view, callbacks and ad helpers through setters, then start playback with the plain, pre-roll or
 * DAI flows. Playback getters read the controller when it is set and fall back to fixed values
 * otherwise. Status changes are published through the input's log status value, and failures go to
 * logError with an error code.
 */
package com.privavel.exoplayerv2.engine.player

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.session.MediaController
import androidx.media3.ui.PlayerView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.engine.player.dai.DaiManager
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.engine.player.listeners.PlayerListener
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback

class CustomExoPlayer(
    nContext: Context
): CustomExoPlayerBase(nContext) {

    companion object {
        private var mInstance: CustomExoPlayer? = null

        /**
         * The first call fixes the context that the instance keeps, and contexts passed later are
         * ignored. Every call, including the first, rebinds the view, so passing null detaches the
         * current one.
         */
        @Synchronized
        fun getInstance(nContext: Context, nPlayerView: PlayerView?): CustomExoPlayer {
            if (mInstance == null) {
                mInstance = CustomExoPlayer(nContext)
            }
            mInstance!!.getInterface().setNewView(nPlayerView)

            return mInstance!!
        }
    }

    //region PlayerInterface
    fun getInterface(): PlayerInterface {
        return this
    }

    override fun setPlayerInput(nPlayerInput: PlayerInput) {
        mPlayerInput = nPlayerInput
    }

    override fun getPlayerInput(): PlayerInput? {
        mToolsManager.localLog(mPlayerInput, javaClass, "getPlayerInput")
        return mPlayerInput
    }

    override fun saveCurrentAssetProgress() {
        saveCurrentProgress()
    }

    override fun setNewView(nPlayerView: PlayerView?) {
        mPlayerView = nPlayerView
    }

    override fun switchView() {
        mToolsManager.localLog(mPlayerInput, javaClass, "switchView")
        switchViews()
    }

    /**
     * playStreamWithDai runs even when there is no input. In that case the URL is not stored and
     * PLAYER_001 is logged first.
     */
    override fun setAndPlayDaiUrl(nDaiUrl: String) {
        mToolsManager.localLog(mPlayerInput, javaClass, "setAndPlayDaiUrl-${nDaiUrl}")
        mPlayerInput?.let {
            it.mDaiData.mUrl = nDaiUrl
            mToolsManager.localLog(mPlayerInput, javaClass, "setAndPlayDaiUrl-set")
        } ?: run {
            mToolsManager.localLog(mPlayerInput, javaClass, "setAndPlayDaiUrl-error")
            logError(ErrorCodes.PLAYER_001, mContext.resources.getString(R.string.player_error_001))
        }

        playStreamWithDai()
    }

    /**
     * The stream source is wrapped with the input's pre-roll data through getPreRoll before
     * playing. A null source logs PLAYER_002, and a missing input logs PLAYER_003 with the same
     * message text as PLAYER_001.
     */
    override fun setAndPlayStreamWithPreRoll() {
        mToolsManager.localLog(mPlayerInput, javaClass, "playStreamWithPreRoll")

        mPlayerInput?.let {
            playStreamWithPreRoll()?.let { mediaSource ->
                playMediaSource(getPreRoll(it.mPreRollData.mPreroll, mediaSource))

            } ?: run {
                logError(
                    ErrorCodes.PLAYER_002,
                    mContext.resources.getString(R.string.player_error_002)
                )
            }
        } ?: run {
            logError(ErrorCodes.PLAYER_003, mContext.resources.getString(R.string.player_error_001))
        }
    }

    override fun playSimple() {
        mPlayerInput?.let {
            setPlayerView()

            playMediaSource(
                getMediaSource(
                    it.mSimpleStream.mUrl,
                    it.mSimpleStream.mProxy
                )
            )

        } ?: run {
            logError(ErrorCodes.PLAYER_004, mContext.resources.getString(R.string.player_error_001))
        }
    }

    /**
     * setPlayerView runs first, but the result is whatever mPlayer holds afterwards, which can
     * still be null.
     */
    override fun getPlayerOrCreateIt(): MediaController? {
        setPlayerView()
        return mPlayer
    }

    override fun getPlayer(): MediaController? {
        mToolsManager.localLog(mPlayerInput, javaClass, "getPlayer")
        return mPlayer
    }

    override fun setPreRollAdsLoader(nAdsLoader: AdsLoader) {
        mToolsManager.localLog(mPlayerInput, javaClass, "setPreRollAdsLoader")
        mPreRollAdsLoader = nAdsLoader
    }

    override fun getPlayerListenerCallback(): VideoStreamCallback? {
        return mVideoStreamPlayerCallback
    }

    /**
     * Each call adds a new PlayerListener, so passing the same controller twice attaches two
     * listeners.
     */
    override fun setPlayerFromService(nPlayer: MediaController) {
        mPlayer = nPlayer
        mPlayer?.addListener(PlayerListener(this))
    }

    override fun setSampleVideoPlayerCallback(nCallback: VideoStreamCallback) {
        mVideoStreamPlayerCallback = nCallback
    }

    /**
     * The value is always stored, but only DAI_STARTED and DAI_ENDED are mirrored into the status
     * log. This happens only when an input is present.
     */
    override fun setAdPeriodActivity(nValue: PlayerAdStatus) {
        mIsAdPeriod = nValue
        mPlayerInput?.let {
            when(nValue) {
                PlayerAdStatus.DAI_STARTED -> {
                    it.mPlayerLog.mStatus.value = StatusStates.DAI_STARTED
                }
                PlayerAdStatus.DAI_ENDED -> {
                    it.mPlayerLog.mStatus.value = StatusStates.DAI_ENDED
                }
                else -> {}
            }
        }
    }

    override fun getAdPeriodActivity(): PlayerAdStatus {
        return mIsAdPeriod
    }

    override fun setDaiAdsManager(nDaiAdsManager: DaiManager) {
        mDaiAdsManager = nDaiAdsManager
    }

    override fun setCurrentPlayingIn(nStatus: PlayingIn) {
        mCurrentPlayingIn = nStatus
    }

    override fun getCurrentPlayingIn(): PlayingIn {
        mToolsManager.localLog(mPlayerInput, javaClass, "getCurrentPlayingIn : $mCurrentPlayingIn")
        return mCurrentPlayingIn
    }

    override fun setPlayerState(nState: PlayerState) {
        mToolsManager.localLog(mPlayerInput, javaClass, "setPlayerState : $nState")
        mPlayerState = nState
    }

    override fun getPlayerState(): PlayerState? {
        mToolsManager.localLog(mPlayerInput, javaClass, "getPlayerState : $mPlayerState")
        return mPlayerState
    }

    override fun getTracks(): PlayerTracks? {
        mToolsManager.localLog(mPlayerInput, javaClass, "getTracks")
        return mTracks
    }

    /**
     * The position is split into hh:mm:ss with the hours taken modulo 24. For example, 3,725,000
     * ms gives "01:02:05", and 90,000,000 ms (25 h) gives "01:00:00".
     */
    override fun getCurrentProgress(): String {
        mToolsManager.localLog(mPlayerInput, javaClass, "getCurrentProgress")
        mPlayer?.let {
            val milliseconds = it.currentPosition.toInt()
            val seconds = (milliseconds / 1000) % 60
            val minutes = ((milliseconds / (1000*60)) % 60)
            val hours = ((milliseconds / (1000*60*60)) % 24)

            return String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } ?: run {
            return "NA"
        }
    }

    override fun getRemainingProgress(): String {
        mToolsManager.localLog(mPlayerInput, javaClass, "getRemainingProgress")
        // An unknown duration (live, or not loaded yet) gives "NA", as no player does.
        mPlayer?.takeIf { it.duration != C.TIME_UNSET }?.let {
            // The remaining time is duration minus position, formatted as in getCurrentProgress.
            // For example, 600,000 minus 150,000 leaves 450,000 ms, which gives "00:07:30".
            val milliseconds = (it.duration - it.currentPosition).toInt()
            val seconds = (milliseconds / 1000) % 60
            val minutes = ((milliseconds / (1000*60)) % 60)
            val hours = ((milliseconds / (1000*60*60)) % 24)

            return String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } ?: run {
            return "NA"
        }
    }

    /**
     * Without a player this returns 0; with one, it returns the controller's duration unchanged,
     * which can be C.TIME_UNSET.
     */
    override fun getDuration(): Long {
        mPlayer?.let {
            return it.duration
        } ?: run {
            return 0L
        }
    }

    /**
     * A missing player is reported as STATE_ENDED rather than null.
     */
    override fun getPlaybackState(): Int? {
        mPlayer?.let {
            return it.playbackState
        } ?: run {
            return Player.STATE_ENDED
        }
    }

    override fun isPlaying(): Boolean {
        mPlayer?.let {
            return it.isPlaying
        } ?: run {
            return false
        }
    }

    /**
     * For a live window, the window start time is added to the in-window position. For example, a
     * position of 30,000 with a windowStartTimeMs of W returns W + 30,000, while non-live items
     * and empty timelines return the raw position.
     */
    override fun getCurrentPosition(): Long {
        mPlayer?.let {
            val timeLine: Timeline = it.currentTimeline

            if (timeLine.isEmpty) {
                return it.currentPosition
            }

            val window: Timeline.Window = Timeline.Window()
            timeLine.getWindow(it.currentMediaItemIndex, window)
            return if (window.isLive) {
                it.currentPosition + window.windowStartTimeMs
            } else {
                it.currentPosition
            }
        } ?: run {
            return 0L
        }
    }

    override fun seekTo(nPosition: Long) {
        mPlayer?.let {
            it.seekTo(nPosition)
        }
    }

    /**
     * Playback is paused before savePlayerStates runs, so the saved state has playWhenReady false.
     * Without a player, nothing is saved.
     */
    override fun onPause() {
        mPlayer?.let {
            it.playWhenReady = false
            savePlayerStates()
        }
    }

    /**
     * Unlike onSilentForceClose, release runs here even when no player is set.
     */
    override fun onForceClose() {
        release()
    }

    /**
     * Pausing, saving and releasing all happen only when a player exists; otherwise the call does
     * nothing.
     */
    override fun onSilentForceClose() {
        mPlayer?.let {
            it.playWhenReady = false
            savePlayerStates()
            release()
        }
    }

    /**
     * If the controller is idle after play is requested, TRY_RESET is published for observers of
     * the status log. A missing player logs PLAYER_007.
     */
    override fun onPlay() {
        mPlayer?.let {
            it.playWhenReady = true
            if (getPlaybackState() == Player.STATE_IDLE) {
                mPlayerInput?.mPlayerLog?.mStatus?.value = StatusStates.TRY_RESET
            }
        } ?: run {
            logError(ErrorCodes.PLAYER_007, mContext.resources.getString(R.string.player_error_003))
        }
    }

    override fun justRelease() {
        release()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onChangeTrack(nTypeTrack: Int, nLanguage: String, nId: Int, nTrackGroup: TrackGroup?) {
        mPlayer?.let {
            when(nTypeTrack) {
                C.TRACK_TYPE_AUDIO -> {
                    it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                        .setPreferredAudioLanguage(nLanguage)
                        .build()
                }

                C.TRACK_TYPE_VIDEO -> {
                    nTrackGroup?.let { group ->
                        it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false)
                            .setOverrideForType(TrackSelectionOverride(group, nId))
                            .build()
                    }
                }

                C.TRACK_TYPE_TEXT -> {
                    // The id 123456 clears the preferred text language instead of applying
                    // nLanguage.
                    if (nId == 123456) {
                        it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                            .setPreferredTextLanguage(null)
                            .build()
                    } else {
                        it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                            .setPreferredTextLanguage(nLanguage)
                            .build()
                    }
                }
            }
        }
    }

}
