/*
 * Handles broadcasts that carry the player action extra. For each one it fetches the shared
 * CustomExoPlayer and calls onPlay or onPause on its interface, depending on the boolean in the
 * extra. Broadcasts without that extra are ignored.
 */
package com.privavel.exoplayerv2.customView.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer

class CustomViewPipActionsReceiver : BroadcastReceiver() {

    private var mPlayer : CustomExoPlayer? = null

    override fun onReceive(nContext: Context, nIntent: Intent) {
        nIntent.also { intent ->
            if (intent.hasExtra(nContext.resources.getString(R.string.player_pip_key_action))) {
                // The instance is looked up again on every broadcast and replaces the previous
                // value.
                mPlayer = CustomExoPlayer.getInstance(nContext, null)
                // If no instance comes back, the broadcast has no effect.
                mPlayer?.also {
                    // If the extra exists but is not a boolean, the default false applies, so the
                    // player pauses.
                    val play = intent.getBooleanExtra(nContext.resources.getString(R.string.player_pip_key_action), false)

                    if (play) {
                        it.getInterface().onPlay()
                    } else {
                        it.getInterface().onPause()
                    }
                }
            }
        }
    }

}
