/*
 * Carries the stream context for an error: the playback exception and the pre-roll and
 * simple-stream URLs and proxies.
 */
package com.privavel.exoplayerv2.engine.model

import androidx.media3.common.PlaybackException

class PlayerErrorMessageStream {
    /**
     * Stays null unless a playback exception is attached.
     */
    var mPlayerError: PlaybackException? = null
    var mIsPreRollInLine = false
    var mPreRollUrl = ""
    var mPreRollProxy = ""
    var mPreRoll = ""
    var mIsSimpleStream = false
    var mSimpleUrl = ""
    var mSimpleProxy = ""
}
