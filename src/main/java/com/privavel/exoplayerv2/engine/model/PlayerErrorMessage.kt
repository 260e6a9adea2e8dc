/*
 * Holds one reported error: its code, message text, which side sent it, and stream details. The
 * defaults describe the absence of an error.
 */
package com.privavel.exoplayerv2.engine.model

import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.ErrorSender

data class PlayerErrorMessage(
    var mCode: ErrorCodes = ErrorCodes.NONE,
    var mMessage: String = "NONE",
    var mErrorSender: ErrorSender = ErrorSender.PLAYER,
    var mErrorStreamData: PlayerErrorMessageStream = PlayerErrorMessageStream()
)
