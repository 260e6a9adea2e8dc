package com.privavel.exoplayerv2.engine.player.dai

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.media3.ui.PlayerView

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace

/**
 * IMA dynamic ad insertion: IMA stitches the ads into the stream and answers the request with the
 * stream URL, which the shared player plays. A failed request reaches onAdError (DAI_ERROR), and
 * so does a request that IMA leaves unanswered (its web view never loads, e.g. offline) for
 * DAI_REQUEST_TIMEOUT_MS.
 */
class DaiManager(
    nContext: Context,
    nPlayerView: PlayerView,
    nPlayerAdUiContainer: ViewGroup,
    nPlayerInput: PlayerInput
) : DaiManagerBase(nContext, nPlayerView, nPlayerAdUiContainer, nPlayerInput) {

    companion object {
        const val DAI_REQUEST_TIMEOUT_MS = 10_000L
    }

    private val mHandler = Handler(Looper.getMainLooper())

    private val mRequestTimeout = Runnable {
        val error = AdError(
            AdError.AdErrorType.LOAD,
            AdError.AdErrorCode.STREAM_INITIALIZATION_TIMEOUT,
            "No DAI stream after $DAI_REQUEST_TIMEOUT_MS ms"
        )
        onAdError(object : AdErrorEvent {
            override fun getError(): AdError = error
            override fun getUserRequestContext(): Any = this@DaiManager
        })
    }

    fun init() {
        logPlayerStatus(StatusStates.DAI_INIT)
        mPlayerInput.FullLogTrace(javaClass, "*) createDaiLoader")

        // The stream's ID3/EMSG user text reaches IMA through the callbacks kept in DaiManagerBase.
        mPlayerInterface.setSampleVideoPlayerCallback(VideoStreamCallback(this))

        val imaSdkSettings = mSdkFactory.createImaSdkSettings()
        imaSdkSettings.setPlayerType(mContext.getString(R.string.player_name))
        imaSdkSettings.language = "ro"
        val displayContainer =
            ImaSdkFactory.createStreamDisplayContainer(mPlayerAdUiContainer, createVideoStreamPlayer())

        mAdsLoader = mSdkFactory.createAdsLoader(mContext, imaSdkSettings, displayContainer).also {
            it.addAdErrorListener(this)
            it.addAdsLoadedListener(this)
            it.requestStream(createStreamRequest())
        }
        mHandler.postDelayed(mRequestTimeout, DAI_REQUEST_TIMEOUT_MS)
    }

    override fun onAdError(nEvent: AdErrorEvent) {
        mHandler.removeCallbacks(mRequestTimeout)
        super.onAdError(nEvent)
    }

    /**
     * A VOD stream is asked by content source (the tag) and video id (the asset's id), a live or
     * radio stream by its asset key (the tag). The proxy headers are not part of the request: they
     * go on the stream's own HTTP requests once its URL plays.
     */
    private fun createStreamRequest(): StreamRequest {
        val daiData = mPlayerInput.mDaiData
        val request = if (mPlayerInput.mType == StreamType.VOD) {
            mSdkFactory.createVodStreamRequest(daiData.mTag, mPlayerInput.mAssetData.mId, null)
        } else {
            mSdkFactory.createLiveStreamRequest(daiData.mTag, null)
        }
        request.setFormat(daiData.mFormat)
        return request
    }

    /**
     * IMA's view of the shared player: it hands over the stitched stream's URL, drives pause, resume
     * and seek, marks the ad breaks, and reads the position.
     */
    private fun createVideoStreamPlayer(): VideoStreamPlayer {
        return object : VideoStreamPlayer {
            override fun loadUrl(nUrl: String, nSubtitles: List<HashMap<String, String>>) {
                mHandler.removeCallbacks(mRequestTimeout)
                mPlayerInput.FullLogTrace(javaClass, "*) dai stream url : $nUrl")
                mPlayerInterface.setAndPlayDaiUrl(nUrl)
            }

            override fun pause() {
                mPlayerInterface.onPause()
            }

            override fun resume() {
                mPlayerInterface.onPlay()
            }

            override fun seek(nTimeMs: Long) {
                mPlayerInterface.seekTo(nTimeMs)
            }

            override fun addCallback(nCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
                addVideoStreamPlayerCallback(nCallback)
            }

            override fun removeCallback(nCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
                removeVideoStreamPlayerCallback(nCallback)
            }

            override fun onAdBreakStarted() {
                mPlayerInterface.adPeriodActivity = PlayerAdStatus.DAI_STARTED
            }

            override fun onAdBreakEnded() {
                mPlayerInterface.adPeriodActivity = PlayerAdStatus.DAI_ENDED
            }

            override fun onAdPeriodStarted() {
                mPlayerInterface.adPeriodActivity = PlayerAdStatus.DAI_STARTED
            }

            override fun onAdPeriodEnded() {
                mPlayerInterface.adPeriodActivity = PlayerAdStatus.DAI_ENDED
            }

            override fun getContentProgress(): VideoProgressUpdate {
                if (mPlayerInterface.player == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY
                }
                return VideoProgressUpdate(mPlayerInterface.currentPosition, mPlayerInterface.duration)
            }

            override fun getVolume(): Int {
                return ((mPlayerInterface.player?.volume ?: 1f) * 100).toInt()
            }
        }
    }
}
