/*
 * Mutable stream settings: URL, proxy, format, start flags and a resume position.
 */
package com.privavel.exoplayerv2.engine.model

import com.google.ads.interactivemedia.v3.api.StreamRequest

class PlayerSimpleStreamData {
    var mUrl = ""
    var mProxy = ""
    /**
     * Defaults to DASH from the IMA SDK's StreamRequest.StreamFormat.
     */
    var mFormat = StreamRequest.StreamFormat.DASH
    var mForceStart = true
    var mForceFreshStart = false
    /**
     * Position is a Long, percent an Int; both start at 0.
     */
    var mStartingOrLastKnownPosition : Long = 0
    var mLastKnownPositionPercent = 0
}
