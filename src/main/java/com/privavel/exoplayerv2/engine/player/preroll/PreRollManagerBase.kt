/*
 * Holds the setup and ad event handling shared by pre-roll managers. Construction gets a player
 * from CustomExoPlayer, takes its interface, gives it the input and marks no ad period as active.
 * Subclasses must create and assign mAdsLoader. IMA then calls back into onAdEvent and onAdError.
 * The end of all ads is the point where the loader and the player interface are released.
 */
package com.privavel.exoplayerv2.engine.player.preroll

import android.content.Context
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.player.BaseEngine
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace
import com.privavel.exoplayerv2.tools.extensions.model.PlayerLogTrace

abstract class PreRollManagerBase (
    nContext: Context,
    mPlayerView: PlayerView,
    nPlayerInput: PlayerInput
) : BaseEngine(nContext, nPlayerInput), AdEvent.AdEventListener, AdErrorEvent.AdErrorListener{

    /**
     * Null until a subclass builds it, and it stays null if no subclass does.
     */
    var mAdsLoader: AdsLoader ?= null
    val mSdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()
    /**
     * Property initializers run before the init block, so mPlayer already exists when
     * mPlayerInterface is read from it there.
     */
    val mPlayer = CustomExoPlayer.getInstance(mContext, mPlayerView)
    val mPlayerInterface:PlayerInterface

    init {
        mPlayerInput.PlayerLogTrace(this.javaClass, "init")
        mPlayerInput.FullLogTrace(this.javaClass, "init")

        mPlayerInterface = mPlayer.getInterface()

        mPlayerInterface.setPlayerInput(mPlayerInput)

        // Each new manager resets the ad period state to NONE before any ad event arrives.
        mPlayerInterface.setAdPeriodActivity(PlayerAdStatus.NONE)

        mPlayerInput.PlayerLogTrace(this.javaClass, "onPreRollLoad")
        mPlayerInput.FullLogTrace(this.javaClass, "onPreRollLoad")
    }

    fun getCurrentPlayerInterface():PlayerInterface{
        return mPlayerInterface
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.AdEventType.STARTED -> {
                logPlayerStatus(StatusStates.PREROLL_STARTED)
            }
            // Teardown happens only on this event; the other event types, apart from STARTED, are
            // ignored.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // All ads have completed: release the loader and the player interface.
                mAdsLoader?.release()

                // Runs after the loader is released, and the status is logged only after both
                // steps.
                mPlayerInterface.justRelease()

                logPlayerStatus(StatusStates.PREROLL_ENDED)
            }
            else -> {
                // other event types are ignored
            }
        }
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        // Only the status is logged here; the loader and the interface are left as they are.
        logPlayerStatus(StatusStates.PREROLL_ERROR)
    }

}
