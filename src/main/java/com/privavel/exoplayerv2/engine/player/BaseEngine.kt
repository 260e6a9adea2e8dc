/*
 * Base for engines holding a context and player input; logPlayerStatus publishes a state through
 * the input's status value.
 */
package com.privavel.exoplayerv2.engine.player

import android.content.Context
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.model.PlayerInput

open class BaseEngine(
    var mContext: Context,
    var mPlayerInput: PlayerInput
) {

    fun logPlayerStatus(nState: StatusStates) {
        mPlayerInput.mPlayerLog.mStatus.value = nState
    }

}
