/*
 * Mutable inputs for a stream request: tag, URL, proxy and format (DASH by default), plus header
 * token and platform params with flags for proxy and live-request headers.
 */
package com.privavel.exoplayerv2.engine.model

import com.google.ads.interactivemedia.v3.api.StreamRequest

class PlayerDaiData {
    var mTag: String = ""
    var mUrl: String = ""
    var mProxy: String = ""
    var mFormat: StreamRequest.StreamFormat = StreamRequest.StreamFormat.DASH
    var mProxyHeaders: Boolean = false

    var mHeaderToken: String = ""
    var mHeaderPlatformParams: String = ""
    var mRequestLiveHeaders: Boolean = false
    var mLiveRequestTag: String = ""
}
