/*
 * Abstract base for a player that drives a media3 MediaController: it picks a media source type
 * from the stream URL, attaches the controller to a PlayerView or releases it, and copies playback
 * progress and status into the PlayerInput. Almost every step reads or writes mPlayerInput, whose
 * mPlayerLog collects error messages and whose mStatus value is set both by status snapshots and
 * by error logging. While mPlayer is null, release and saveCurrentProgress do nothing and
 * savePlayerStates logs an error. Both logging methods drop their error when mPlayerInput is null,
 * so nothing is recorded before an input is assigned.
 */
package com.privavel.exoplayerv2.engine.player

import android.app.Notification
import android.content.Context

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.MediaController
import androidx.media3.ui.PlayerView

import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.ErrorSender
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.engine.model.PlayerErrorMessage
import com.privavel.exoplayerv2.engine.model.PlayerErrorMessageStream
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.engine.player.core.SourcesManager
import com.privavel.exoplayerv2.engine.player.core.ToolsManager
import com.privavel.exoplayerv2.engine.player.dai.DaiManager
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.engine.player.listeners.PlayerListener
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback

/**
 * Holds the controller, the input, the ad and track state and the view as nullable fields that
 * subclasses fill in; the methods here only read them and null-check them.
 */
abstract class CustomExoPlayerCore(
    protected val mContext: Context
)
    : PlayerListener.PlayerListenerCallback, PlayerInterface {

    protected val mToolsManager = ToolsManager()
    /**
     * Private, so subclasses reach sources only through getMediaSource, which adds logging and
     * error handling.
     */
    private val mSourcesManager = SourcesManager(mContext)

    protected var mPlayer: MediaController? = null
    protected var mPlayerInput: PlayerInput? = null
    var mPlayerState: PlayerState? = null
    var mCurrentPlayingIn: PlayingIn = PlayingIn.APPLICATION
    protected var mDaiAdsManager: DaiManager? = null
    protected var mPreRollAdsLoader: AdsLoader? = null
    protected var mVideoStreamPlayerCallback: VideoStreamCallback? = null
    protected var mTrackSelector: DefaultTrackSelector? = null
    protected var mTracks: PlayerTracks? = null
    protected var mPlayerView: PlayerView? = null
    var mPlayerNotification: Notification? = null
    /**
     * Starts at NONE until ad playback changes it.
     */
    protected var mIsAdPeriod: PlayerAdStatus = PlayerAdStatus.NONE

    // *******************************************************
    // ----------------------------------- _ SOURCES MANAGER
    //--------------------------------------------------------
    /**
     * @return the media source based on the url
     * @param nUrl The url
     */
    protected fun getMediaSource(nUrl: String, nProxy: String): BaseMediaSource? {
        var nMediaSource: BaseMediaSource? = null
        // Branches match a substring anywhere in the URL and the first match wins, so
        // "a.mpd?x=m3u8" becomes DASH. Only DASH receives the proxy; the HLS and MP4 builders
        // ignore it.
        when {
            nUrl.contains("mpd") -> {
                mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> media source DASH")
                nMediaSource = getDashSource(nUrl, nProxy)
            }
            nUrl.contains("m3u8") -> {
                mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> media source HLS")
                nMediaSource = getHlsSource(nUrl)
            }
            nUrl.contains("mp4") || nUrl.contains("mp3") -> {
                mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> media source MP4/MP3")
                nMediaSource = getMp4Source(nUrl)
            }
            else -> {
                // An unmatched URL logs the error and leaves nMediaSource null, so the caller gets
                // null and must handle it.
                logError(
                    ErrorCodes.PLAYER_006,
                    mContext.resources.getString(R.string.player_error_013)
                )
            }
        }

        // This is logged on the error path too, even though no source was built.
        mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> media source prepared")

        return nMediaSource
    }

    private fun getDashSource(nUrl: String, nProxy: String): BaseMediaSource {
        return mSourcesManager.getDashSource(nUrl, nProxy, mPlayerInput)
    }

    private fun getHlsSource(nUrl: String): BaseMediaSource {
        return mSourcesManager.getHlsSource(nUrl, mPlayerInput)
    }

    private fun getMp4Source(nUrl: String): BaseMediaSource {
        return mSourcesManager.getMp4Source(nUrl)
    }

    // *******************************************************
    // --------------------------------------------- _ PLAYER
    //--------------------------------------------------------
    /**
     * function for release the player
     */
    fun release() {
        if (mPlayer != null) {
            // Detaches the view first so it does not keep pointing at a controller that is about
            // to be released.
            mPlayerView?.player = null
            mPlayer!!.playWhenReady = false
            mPlayer!!.stop()
            mPlayer!!.release()
            // Setting the field to null makes a second release call a no-op and makes the other
            // methods treat the player as absent.
            mPlayer = null
            mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> player released")
        }
    }

    //--------------------------------------------------------
    /**Attach the player to the player view*/
    fun setPlayerView() {
        if (mPlayerView != null) {
            // Clearing first forces a fresh bind even when mPlayer is the instance the view
            // already holds; if mPlayer is null, the view ends up with no player.
            mPlayerView!!.player = null
            mPlayerView!!.player = mPlayer
        } else {
            logError(
                ErrorCodes.PLAYER_025,
                mContext.resources.getString(R.string.player_error_005)
            )
        }

        // This is logged even when the view was missing and an error was recorded.
        mToolsManager.localLog(mPlayerInput, javaClass, "*) ------> player initialized")
    }

    // *******************************************************
    // ---------------------------------------------- _ STATES
    //--------------------------------------------------------
    /**
     *  function for save the time position
     */
    fun saveCurrentProgress() {
        if (mPlayer != null) {
            // Only VOD streams store progress; for other stream types and a missing input, nothing
            // changes. Example: position 30000 ms and duration 120000 ms give 30000*100/120000 =
            // 25. Multiplying before dividing keeps whole-percent precision in Long arithmetic.
            if (mPlayerInput != null && mPlayerInput!!.mType == StreamType.VOD) {
                // The percent needs a known, non-zero duration; the position is kept either way.
                if (mPlayer!!.duration > 0) mPlayerInput!!.mSimpleStream.mLastKnownPositionPercent =
                    (mPlayer!!.currentPosition * 100 / mPlayer!!.duration).toInt()
                mPlayerInput!!.mSimpleStream.mStartingOrLastKnownPosition =
                    mPlayer!!.currentPosition
            }
        }
    }

    /**
     * Function to save the player states
     */
    fun savePlayerStates() {
        if (mPlayer != null) {
            val nPlayerLog = mPlayerInput?.mPlayerLog
            val nStatus = nPlayerLog?.mStatus
            if (mPlayerInput != null && nPlayerLog != null && nStatus != null) {
                // isPlaying is checked first, so a playing player is never reported as buffering.
                // Idle, ended and paused states all fall through to PLAYER_PAUSED.
                when {
                    mPlayer!!.isPlaying -> {
                        nStatus.value = StatusStates.PLAYER_PLAYING
                    }
                    mPlayer!!.playbackState == Player.STATE_BUFFERING -> {
                        nStatus.value = StatusStates.PLAYER_BUFFERING
                    }
                    else -> {
                        nStatus.value = StatusStates.PLAYER_PAUSED
                    }
                }

            } else {
                // Because logError itself needs mPlayerInput, this error is only recorded when the
                // input exists but its log or status is null.
                logError(
                    ErrorCodes.PLAYER_027,
                    mContext.resources.getString(R.string.player_error_001)
                )
            }

        } else {
            // A different code from the branch above, so a missing player can be told apart from a
            // missing log or status.
            logError(
                ErrorCodes.PLAYER_028,
                mContext.resources.getString(R.string.player_error_003)
            )
        }
    }

    // *******************************************************
    // --------------------------------------- _ ERROR LOGGER
    //--------------------------------------------------------
    /**
     * Log Function
     * error for internal library logic
     */
    fun logError(nErrorCode: ErrorCodes, nErrorMessage: String) {
        if (mPlayerInput != null) {
            // The message is added before the status changes, so an observer reacting to
            // ERROR_MESSAGE already finds it in the list.
            mPlayerInput!!.mPlayerLog.mErrorMessage.add(
                PlayerErrorMessage(nErrorCode, nErrorMessage, ErrorSender.PLAYER)
            )
            mPlayerInput!!.mPlayerLog.mStatus.value = StatusStates.ERROR_MESSAGE
        }
    }

    /**
     * Log Function
     * error for internal player errors
     */
    fun logErrorPlayer(nErrorCode: ErrorCodes, nError: PlaybackException) {
        if (mPlayerInput != null) {
            // Combines the numeric code and its name, for example "1000-ERROR_CODE_UNSPECIFIED".
            var errorMessage = "${nError.errorCode}-${nError.getErrorCodeName()}"

            // A substring test on the combined text, so "2001" anywhere in the code or name swaps
            // in the localized resource message.
            if (errorMessage.contains("2001")) {
                errorMessage =
                    mContext.resources.getString(R.string.player_runtime_error_001)
            }

            // Carries the raw exception and the URLs and proxies of the sources involved alongside
            // the message, so a consumer of the log can see which streams were loaded.
            val nErrorStream = PlayerErrorMessageStream()
            nErrorStream.mPlayerError = nError

            // The pre-roll and simple-stream blocks are independent, so both sets of fields can be
            // filled on one error.
            if (mPlayerInput!!.mHasPreRoll) {
                nErrorStream.mIsPreRollInLine = true
                nErrorStream.mPreRollUrl = mPlayerInput!!.mPreRollData.mUrl
                nErrorStream.mPreRollProxy = mPlayerInput!!.mPreRollData.mProxy
                nErrorStream.mPreRoll = mPlayerInput!!.mPreRollData.mPreroll
            }

            if (mPlayerInput!!.mIsSimpleStream) {
                nErrorStream.mIsSimpleStream = true
                nErrorStream.mSimpleUrl = mPlayerInput!!.mSimpleStream.mUrl
                nErrorStream.mSimpleProxy = mPlayerInput!!.mSimpleStream.mProxy
            }

            mPlayerInput!!.mPlayerLog.mErrorMessage.add(
                PlayerErrorMessage(
                    nErrorCode,
                    errorMessage,
                    ErrorSender.EXO_PLAYER,
                    nErrorStream
                )
            )
            // The status is set after the add, in the same order as logError.
            mPlayerInput!!.mPlayerLog.mStatus.value = StatusStates.ERROR_MESSAGE
        }
    }
}
