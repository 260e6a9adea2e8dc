package com.privavel.exoplayerv2.engine.player.core

import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.tools.extensions.model.FullLogTrace

/**
 * The library's trace: each message goes to the input's full trace, which writes it only while
 * the input's trace flag is on. Without an input nothing is written.
 */
class ToolsManager {
    fun localLog(nPlayerInput: PlayerInput?, nClass: Class<*>, nLog: String) {
        nPlayerInput?.FullLogTrace(nClass.simpleName, nLog)
    }
}
