/*
 * Builds the engine used when playback continues into casting. At construction it gets a
 * CustomExoPlayer for the given PlayerView from BaseEngine's context and takes that player's
 * PlayerInterface. It then sets the interface's ad-period status to NONE and writes "init" and
 * "onCastingContinueLoaded" entries through both log-trace helpers. Callers then reach the player
 * through getCurrentPlayerInterface.
 */
package com.privavel.exoplayerv2.engine.player.cast

import android.content.Context
import androidx.media3.ui.PlayerView
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.player.BaseEngine
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace
import com.privavel.exoplayerv2.tools.extensions.model.PlayerLogTrace

/**
 * Configures the PlayerView to interact with the player.
 */
class CastingContinue(
        nContext: Context,
        var mPlayerView: PlayerView,
        nPlayerInput: PlayerInput


): BaseEngine(
        nContext,
        nPlayerInput
) {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this player
     * exists before the init block reads it.
     */
    val mPlayer: CustomExoPlayer = CustomExoPlayer.getInstance(
            mContext,
            mPlayerView
    )


    /**
     * Assigned once in init from mPlayer, so it always belongs to the player obtained at
     * construction.
     */
    private val mPlayerInterface: PlayerInterface


    init {


        mPlayerInput.PlayerLogTrace(
                this.javaClass,
                "init"
        )

        mPlayerInput.FullLogTrace(
                this.javaClass,
                "init"
        )

        mPlayerInterface = mPlayer.getInterface()


        mPlayerInterface.setAdPeriodActivity(
                PlayerAdStatus.NONE
        )



        mPlayerInput.PlayerLogTrace(
                this.javaClass,
                "onCastingContinueLoaded"
        )

        mPlayerInput.FullLogTrace(
                this.javaClass,
                "onCastingContinueLoaded"
        )


    }



    public fun getCurrentPlayerInterface(): PlayerInterface {

        return mPlayerInterface

    }




}
