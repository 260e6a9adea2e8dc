/*
 * Starts plain stream playback, or keeps the current playback running when the same URL is
 * requested again. The manager gets a player from CustomExoPlayer and takes its interface. In init
 * it compares the input already stored on that interface with the new input. On a match, the new
 * input and view are handed over and the view is switched. Otherwise, the new input is set and
 * playSimple is called.
 */
package com.privavel.exoplayerv2.engine.player.simple

import android.content.Context
import androidx.media3.ui.PlayerView
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.player.BaseEngine
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace
import com.privavel.exoplayerv2.tools.extensions.model.PlayerLogTrace

class SimpleManager(
    nContext: Context,
    var mPlayerView: PlayerView,
    nPlayerInput: PlayerInput
) : BaseEngine(nContext, nPlayerInput){

    val mPlayer = CustomExoPlayer.getInstance(mContext, mPlayerView)
    private val mPlayerInterface:PlayerInterface

    init{
        mPlayerInput.PlayerLogTrace(this.javaClass, "init")
        mPlayerInput.FullLogTrace(this.javaClass, "init")

        mPlayerInterface = mPlayer.getInterface()

        mPlayerInterface.setAdPeriodActivity(PlayerAdStatus.NONE)
    }

    fun getCurrentPlayerInterface():PlayerInterface{
        return mPlayerInterface
    }


    fun init() {
        // Setting mForceFreshStart skips the comparison, so even the same URL starts fresh.
        val sameAssetPlaying = if (this.mPlayerInput.mSimpleStream.mForceFreshStart) false
            else checkIfCurrentRunningAndIsSameAsset()
        // For example, if the stored input has URL X with mForceStart false and the new input also
        // has URL X, the stream continues and only the view moves.
        if (sameAssetPlaying){
            mPlayerInput.FullLogTrace(mPlayerInterface.javaClass, "*) ---> will update")
            mPlayerInterface.setPlayerInput(mPlayerInput)
            mPlayerInterface.setNewView(mPlayerView)
            mPlayerInterface.switchView()

            logPlayerStatus(StatusStates.CONTINUE_IN_APP)
        }else {
            mPlayerInput.FullLogTrace(this.javaClass, "*) ---> will start fresh")
            // declare in that status
            logPlayerStatus(StatusStates.PLAYER_INIT)

            mPlayerInterface.setPlayerInput(mPlayerInput)
            mPlayerInterface.playSimple()
        }
    }

    // true when the running input plays the same url and no forced start is pending
    private fun checkIfCurrentRunningAndIsSameAsset():Boolean {
        // Stays false when the interface has no stored input, because the block below is skipped.
        var answer = false
        // Must run before setPlayerInput in init, because it reads the previous input that call
        // replaces.
        mPlayerInterface.getPlayerInput()?.also{ lLastInput ->
            if(lLastInput.mSimpleStream.mForceStart) {
                // reset spec param back to original
                lLastInput.mSimpleStream.mForceStart = false
            }else {
                // Kotlin's == on strings compares their content, and two null URLs count as equal.
                if( lLastInput.mSimpleStream.mUrl == mPlayerInput.mSimpleStream.mUrl){
                    answer = true
                }
            }
        }

        return answer
    }

}
