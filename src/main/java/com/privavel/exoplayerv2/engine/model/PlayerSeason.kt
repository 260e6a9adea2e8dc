/*
 * Season record: id and title start as the string "0", episodes empty.
 */
package com.privavel.exoplayerv2.engine.model

class PlayerSeason {
    var mId = "0"
    var mTitle = "0"
    var mEpisodeList: List<PlayerEpisode> = ArrayList()
}
