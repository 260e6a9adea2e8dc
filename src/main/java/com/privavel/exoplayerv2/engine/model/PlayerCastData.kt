/*
 * Mutable state for a cast session: last position, whether casting started, asset id, URL, proxy,
 * titles and image, plus a stream format defaulting to DASH and a stream type defaulting to LIVE.
 */
package com.privavel.exoplayerv2.engine.model

import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.privavel.exoplayerv2.engine.StreamType

class PlayerCastData {

    var mLastPosition: Long = 0
    var mWasCastStarted: Boolean = false
    var mAssetId: String = "0"
    var mUrl: String = ""
    var mTitle: String = ""
    var mSubtitle: String = ""
    var mProxy: String = ""
    var mImage: String = "https://static-cdn.example/player/chromecast/logo_1920x1080.png"
    var mFormat: StreamRequest.StreamFormat = StreamRequest.StreamFormat.DASH
    var mStartUpProcent: Long = 0
    var mType: StreamType = StreamType.LIVE
}
