/*
 * Holds a URL, proxy and preroll string, each empty by default.
 */
package com.privavel.exoplayerv2.engine.model

class PlayerPrerollData {
    var mUrl = ""
    var mProxy = ""
    var mPreroll = ""
}
