/*
 * Picks the ad stream format by looking for substrings in a URL or type string.
 */
package ro.privavel.generalradio.tools.extensions

import com.google.ads.interactivemedia.v3.api.StreamRequest

fun String.getStreamType(): StreamRequest.StreamFormat{
    // Checks run in order, so a string containing both "mp4" and "dash" gives HLS.
    return if (this.contains("mp4")){
        StreamRequest.StreamFormat.HLS

    } else if (this.contains("hls")){
        StreamRequest.StreamFormat.HLS

    }
    else if (this.contains("dash")){
        StreamRequest.StreamFormat.DASH

    }
    else
        StreamRequest.StreamFormat.HLS
}
