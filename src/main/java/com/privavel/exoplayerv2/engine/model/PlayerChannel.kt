/*
 * Holds a channel's id, logo and name, each empty by default.
 */
package com.privavel.exoplayerv2.engine.model

class PlayerChannel {
    var mId: String = ""
    var mLogo: String = ""
    var mName: String = ""
}
