/*
 * Builds an IMA ads loader for a pre-roll ad and starts the stream through the player interface
 * that PreRollManagerBase set up. This class is both the error listener and the event listener for
 * the loader, so the handlers in the base class take over once init has run. In init the loader is
 * handed to the interface and attached to the player before playback is requested.
 */
package com.privavel.exoplayerv2.engine.player.preroll

import android.content.Context
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.ui.PlayerView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace

class PreRollManager(
    nContext: Context,
    nPlayerView: PlayerView,
    nPlayerInput: PlayerInput
) : PreRollManagerBase(nContext, nPlayerView, nPlayerInput)
{
    fun init(){
        logPlayerStatus(StatusStates.PREROLL_INIT)
        mPlayerInput.FullLogTrace(this.javaClass, "createPrerollLoader")

        // Create an AdsLoader.
        val imaSdkSettings = mSdkFactory.createImaSdkSettings()
        imaSdkSettings.setPlayerType(mContext.getString(R.string.player_name))
        // The ad language is set here to the fixed code "ro" rather than taken from the device.
        imaSdkSettings.language = "ro"
        mAdsLoader = ImaAdsLoader.Builder(mContext)
            .setImaSdkSettings(imaSdkSettings)
            .setAdErrorListener(this)
            .setAdEventListener(this)
            .build()

        // hand the loader to the player interface and attach it to the player
        mAdsLoader?.also{ loader ->
            mPlayerInterface.setPreRollAdsLoader(loader)
            // If this yields null, the loader is still registered with the interface but is not
            // attached to a player here.
            mPlayerInterface.playerOrCreateIt?.also {
                // dynamic activate it
                loader.setPlayer(it)
            }

            // play here
            mPlayerInterface.setAndPlayStreamWithPreRoll()
        }
    }


}
