/*
 * Holds an episode's id and title, both "0" by default, and a nullable poster.
 */
package com.privavel.exoplayerv2.engine.model

class PlayerEpisode {
    var mId: String = "0"
    var mTitle: String = "0"
    var mPoster: String? = null
}
