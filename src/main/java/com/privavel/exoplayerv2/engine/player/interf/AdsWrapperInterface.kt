package com.privavel.exoplayerv2.engine.player.interf

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer

/**
 * What the DAI manager offers its IMA VideoStreamPlayer: the callbacks IMA adds and removes, and
 * the trace.
 */
interface AdsWrapperInterface {

    fun addVideoStreamPlayerCallback(nVideoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback)

    fun removeVideoStreamPlayerCallback(nVideoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback)

    fun logTrace(nClass: Class<*>, nLog: String)
}
