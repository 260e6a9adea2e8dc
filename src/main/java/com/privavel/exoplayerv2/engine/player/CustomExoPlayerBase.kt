/*
 * Builds media sources from the player input's DAI or pre-roll data, optionally wraps content in
 * an ads media source, and hands the result to the player through playMediaSource. The listener
 * overrides turn player callbacks into StatusStates values on the input's player log status. A
 * missing input, player, view or ads loader logs an error code instead of throwing. Builders then
 * return null, and playMediaSource logs its own error for a null source. The player, view, input
 * and ads loaders are inherited fields and must be set before these calls.
 */
package com.privavel.exoplayerv2.engine.player

import android.content.Context
import android.net.Uri

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerTracks

/**
 * Adds source building, view binding and listener handling on top of CustomExoPlayerCore.
 */
abstract class CustomExoPlayerBase(nContext: Context) : CustomExoPlayerCore(nContext) {
    /**
     * ExoPlayer player with Dai
     *
     */
    fun playStreamWithDai() {
        mToolsManager.localLog(mPlayerInput, javaClass, "playStreamWithDai")
        // The view is set up before the source is built, and this happens even when the input
        // turns out to be null.
        setPlayerView()
        mPlayerInput?.let {
            // A null result from getMediaSource is not checked here, so playMediaSource reports it
            // as PLAYER_014.
            playMediaSource(getMediaSource(it.mDaiData.mUrl, it.mDaiData.mProxy))
        } ?: kotlin.run {
            mToolsManager.localLog(mPlayerInput, javaClass, "playStreamWithDai-mPlayerInput-null")
            logError(
                ErrorCodes.PLAYER_009,
                mContext.resources.getString(R.string.player_error_001)
            )
        }
    }

    /**
     * Builds the pre-roll media source from mPlayerInput.
     * If mPlayerInput is missing, an error is logged and null is returned.
     *
     */
    protected fun playStreamWithPreRoll(): BaseMediaSource? {
        // Stays null when the input is missing, so callers must handle a null pre-roll source.
        var response: BaseMediaSource? = null
        mToolsManager.localLog(mPlayerInput, javaClass, "playStreamWithPreRoll")
        mPlayerInput?.let {
            response = getMediaSource(it.mPreRollData.mUrl, it.mPreRollData.mProxy)
        } ?: kotlin.run {
            mToolsManager.localLog(mPlayerInput, javaClass, "playStreamWithDai-mPlayerInput-null")
            logError(
                ErrorCodes.PLAYER_010,
                mContext.resources.getString(R.string.player_error_001)
            )
        }
        return response
    }

    /**
     * Wraps the media source in an AdsMediaSource for the given pre-roll ad tag.
     * Returns null and logs an error if the pre-roll ads loader or the player view is missing.
     *
     * @param nPreRoll ad tag url
     * @param mediaSource content media source
     * @return the ads media source, or null
     */
    protected fun getPreRoll(nPreRoll: String, mediaSource: BaseMediaSource): BaseMediaSource? {
        mToolsManager.localLog(mPlayerInput, javaClass, "getPreRoll")
        var response: BaseMediaSource? = null
        // The ad tag URL becomes the DataSpec that the ads loader requests, and the default
        // factory builds media sources for the ads themselves.
        val dataSpecVmap = DataSpec(Uri.parse(nPreRoll))
        val mediaSourceFactoryVmap = DefaultMediaSourceFactory(mContext)
        // This null check is what makes the later non-null assertion on mPreRollAdsLoader hold.
        if (mPreRollAdsLoader != null) {
            mPlayerView?.let {
                // The arguments are the content source, the ad tag, ads id 0 and the ad media
                // factory, followed by the loader and the player view, which acts as the
                // AdViewProvider for the ad overlay.
                response = AdsMediaSource(
                    mediaSource,
                    dataSpecVmap,
                    0,
                    mediaSourceFactoryVmap,
                    mPreRollAdsLoader!!,
                    it
                )
            } ?: kotlin.run {
                mToolsManager.localLog(mPlayerInput, javaClass, "getPreRoll-mPlayerView-null")
                logError(
                    ErrorCodes.PLAYER_011,
                    mContext.resources.getString(R.string.player_error_005)
                )
            }

        } else {
            mToolsManager.localLog(mPlayerInput, javaClass, "getPreRoll-mPreRollAdsLoader-null")
            logError(
                ErrorCodes.PLAYER_012,
                mContext.resources.getString(R.string.player_error_006)
            )
        }
        return response
    }

    /**
     * Initialize the media source on Exoplayer
     * If the media source or the player is null, an error is logged instead
     *
     * @param nMediaSource media source to play
     */
    protected fun playMediaSource(nMediaSource: BaseMediaSource?) {
        // Only the source's MediaItem reaches the player. setMediaItem rebuilds playback from that
        // item through the player's own media source factory, and prepare then starts loading.
        nMediaSource?.let { mediaSource ->
            mPlayer?.let {
                it.setMediaItem(mediaSource.mediaItem)
                it.prepare()
            } ?: kotlin.run {
                logError(
                    ErrorCodes.PLAYER_013,
                    mContext.resources.getString(R.string.player_error_003)
                )
            }

        } ?: kotlin.run {
            logError(
                ErrorCodes.PLAYER_014,
                mContext.resources.getString(R.string.player_error_002)
            )
        }
    }

    /**
     * Rebinds the current player to the view and logs PLAYER_015 if there is no view.
     */
    fun switchViews() {
        mPlayerView?.let {
            // PlayerView ignores setPlayer with the player it already holds, so clearing it first
            // forces a full detach and reattach.
            it.setPlayer(null)
            it.setPlayer(mPlayer)
            mToolsManager.localLog(mPlayerInput, javaClass, "switchView : success")
        } ?: kotlin.run {
            mToolsManager.localLog(mPlayerInput, javaClass, "switchView-mPlayerView-null")
            logError(
                ErrorCodes.PLAYER_015,
                mContext.resources.getString(R.string.player_error_005)
            )
        }
    }



    /**
     * ExoPlayer Listeners
     *
     */
    override fun onPlayWhenReadyChanged() {
        // The status follows isPlaying, not playWhenReady. If play is requested while the player
        // is buffering, isPlaying is false and the status becomes PLAYER_PAUSED.
        mPlayer?.let { player ->
            mPlayerInput?.let {
                it.mPlayerLog.let { playerLog ->
                    playerLog.mStatus.let {
                        if (player.isPlaying) {
                            it.value = StatusStates.PLAYER_PLAYING
                        } else {
                            it.value = StatusStates.PLAYER_PAUSED

                        }
                    }
                }
            }
        }
    }

    override fun onPlaybackPlayerStatus(nPlaybackState: Int) {
        mPlayerInput?.let {
            when (nPlaybackState) {
                // READY sets no status here and defers to savePlayerStates.
                Player.STATE_READY -> savePlayerStates()
                Player.STATE_BUFFERING -> it.mPlayerLog.mStatus.value = StatusStates.PLAYER_BUFFERING
                Player.STATE_ENDED -> it.mPlayerLog.mStatus.value = StatusStates.PLAYER_ENDED
                Player.STATE_IDLE -> {
                    // The player is released on idle only when both the playing location and the
                    // player state are BACKGROUND.
                    if (mCurrentPlayingIn == PlayingIn.BACKGROUND && mPlayerState == PlayerState.BACKGROUND) {
                        release()
                    }

                    // The DAI ads loader is released and cleared on every idle, so it is not
                    // reused after the player stops.
                    mDaiAdsManager?.let { daiManager ->
                        daiManager.mAdsLoader?.release()
                        daiManager.mAdsLoader = null
                    }
                    // The status is written after the release steps, so observers see
                    // PLAYER_STOPPED last.
                    it.mPlayerLog.mStatus.value = StatusStates.PLAYER_STOPPED
                }
            }
        }?:kotlin.run {
            logError(
                ErrorCodes.PLAYER_016,
                mContext.resources.getString(R.string.player_error_001)
            )
        }
    }

    override fun onNewTracks(nTracks: PlayerTracks) {
        mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> player newTracks")
        // Tracks are stored even when the input is null. Only the status update and the error
        // depend on the input.
        mTracks = nTracks
        mPlayerInput?.let { pInput ->
            pInput.mPlayerLog.mStatus.value = StatusStates.PLAYER_TRACKS_UPDATED
        }?:kotlin.run {
            logError(
                ErrorCodes.PLAYER_017,
                mContext.resources.getString(R.string.player_error_001)
            )
        }
    }

    override fun onPlayerError(nError: PlaybackException) {
        // A behind-live-window error is recovered by seeking to the live default position and
        // re-preparing, and no error is reported. It is logged only when there is no player to
        // recover.
        if (nError.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            mPlayer?.let {
                it.seekToDefaultPosition()
                it.prepare()
            } ?: kotlin.run {
                mToolsManager.localLog(mPlayerInput, javaClass, "onPlayerError ${nError.errorCode}/${nError.errorCodeName}")
                logErrorPlayer(ErrorCodes.EXOPLAYER_001, nError)
            }
        } else {
            // Every other error code is logged under EXOPLAYER_001 and is not retried.
            mToolsManager.localLog(mPlayerInput, javaClass, "onPlayerError ${nError.errorCode}/${nError.errorCodeName}")
            logErrorPlayer(ErrorCodes.EXOPLAYER_001, nError)
        }
    }
}
