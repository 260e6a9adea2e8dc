/*
 * Abstract base for IMA dynamic ad insertion managers. It builds the shared CustomExoPlayer on the
 * given PlayerView and links that player's PlayerInterface to the player input, with no ad period
 * active. It also listens for ad loading, ad events and ad errors. When the SDK reports a loaded
 * ads manager, the stream manager gets this object as its listener, is started, and is then
 * stored. Video stream player callbacks added here are kept in one list, which
 * videoStreamPlayerGetCallback hands back to readers.
 */
package com.privavel.exoplayerv2.engine.player.dai

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import androidx.media3.ui.PlayerView

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamManager
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.player.BaseEngine
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import com.privavel.exoplayerv2.engine.player.interf.AdsWrapperInterface
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.engine.player.listeners.VideoStreamCallback
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace
import com.privavel.exoplayerv2.tools.extensions.model.PlayerLogTrace

abstract class DaiManagerBase(
    nContext: Context,
    var mPlayerView: PlayerView,
    var mPlayerAdUiContainer: ViewGroup,
    var nPlayerInput: PlayerInput,
) :
    BaseEngine(nContext, nPlayerInput),
    AdsWrapperInterface,
    VideoStreamCallback.VideoStreamPlayerGetCallbacks,
    AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener,
    AdsLoader.AdsLoadedListener {


    //Ad VideoPlayer connected to mPlayerView
    val mPlayer: CustomExoPlayer = CustomExoPlayer.getInstance(mContext, mPlayerView)

    // The AdsLoader instance exposes the requestAds method.
    var mAdsLoader: AdsLoader? = null
    val mSdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()

    /**
     * Callbacks are added and removed through the methods below. As a plain MutableList it keeps
     * duplicates, and remove drops only the first matching entry.
     */
    private val mPlayerVideoStreamCallback = mutableListOf<VideoStreamPlayer.VideoStreamPlayerCallback>()

    // An AdsManager for controlling the stream and playing ads.
    var mStreamManager: StreamManager? = null

    /**
     * Property initializers and init blocks run in source order, so this trace runs after mPlayer
     * is created but before mPlayerInterface is assigned.
     */
    init {
        mPlayerInput.PlayerLogTrace(javaClass, "init")
        mPlayerInput.FullLogTrace(javaClass, "init")
    }

    /**
     * Read from mPlayer, so it must stay below mPlayer's declaration. The init block after it
     * relies on this property being assigned.
     */
    val mPlayerInterface: PlayerInterface = mPlayer.getInterface()

    /**
     * Must stay after mPlayerInterface: placed earlier, it would use the property before
     * assignment and fail during construction. Every instance starts with no ad period active.
     */
    init {
        mPlayerInput.PlayerLogTrace(javaClass, "onAdsManagerLoaded")
        mPlayerInput.FullLogTrace(javaClass, "onAdsManagerLoaded")

        mPlayerInterface.playerInput = mPlayerInput
        mPlayerInterface.adPeriodActivity = PlayerAdStatus.NONE
    }

    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        mPlayerInput.FullLogTrace(javaClass, "onAdsManagerLoaded")

        // The !! throws a NullPointerException if the event carries no stream manager, so nothing
        // is registered or stored in that case.
        val streamManager = event.streamManager!!
        streamManager.addAdErrorListener(this)
        streamManager.addAdEventListener(this)

        // Listeners are added before init so that no event or error raised during initialization
        // is missed. The manager is stored only once init has returned.
        streamManager.init()

        this.mStreamManager = streamManager
    }

    override fun onAdError(nEvent: AdErrorEvent) {
        // Every ad error, whatever its code, is reported as the single DAI_ERROR status, and the
        // event's details are not used.
        logPlayerStatus(StatusStates.DAI_ERROR)
    }

    override fun onAdEvent(event: AdEvent) {

        // Only break and period boundaries are logged, each with a millisecond wall-clock stamp so
        // start and end times can be compared. Other ad event types are ignored.
        if(event.type == AdEvent.AdEventType.AD_BREAK_ENDED
            || event.type == AdEvent.AdEventType.AD_PERIOD_ENDED
            || event.type == AdEvent.AdEventType.AD_BREAK_STARTED
            || event.type == AdEvent.AdEventType.AD_PERIOD_STARTED){
            Log.d("onAdEventTest", "event : ${event.type}/${System.currentTimeMillis()}")
        }

    }

    override fun addVideoStreamPlayerCallback(nVideoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
        mPlayerVideoStreamCallback.add(nVideoStreamPlayerCallback)
    }

    override fun removeVideoStreamPlayerCallback(nVideoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
        mPlayerVideoStreamCallback.remove(nVideoStreamPlayerCallback)
    }

    /**
     * Returns the backing mutable list itself, so later add or remove calls show through to any
     * caller holding the result.
     */
    override fun videoStreamPlayerGetCallback() : List<VideoStreamPlayer.VideoStreamPlayerCallback>{
        return mPlayerVideoStreamCallback
    }

    override fun logTrace(nClass: Class<*>, nLog: String) {
        mPlayerInput.FullLogTrace(nClass, nLog)
    }

    fun getCurrentPlayerInterface(): PlayerInterface {
        return mPlayerInterface
    }

}
