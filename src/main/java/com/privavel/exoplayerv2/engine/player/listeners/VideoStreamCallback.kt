package com.privavel.exoplayerv2.engine.player.listeners

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer

/**
 * Hands the user text of the stream's timed metadata (ID3 TXXX, EMSG), which PlayerListener
 * receives, to every IMA VideoStreamPlayerCallback that the DAI manager keeps, so the stream
 * manager sees the ad markers.
 */
class VideoStreamCallback(private val mCallbacks: VideoStreamPlayerGetCallbacks) {

    fun onUserTextReceived(nUserText: String) {
        for (callback in mCallbacks.videoStreamPlayerGetCallback()) {
            callback.onUserTextReceived(nUserText)
        }
    }

    interface VideoStreamPlayerGetCallbacks {
        fun videoStreamPlayerGetCallback(): List<VideoStreamPlayer.VideoStreamPlayerCallback>
    }
}
