/*
 * Serializable mutable holder for an asset's ids, titles, season list, radio image and series
 * flag; both ids default to "0".
 */
package com.privavel.exoplayerv2.engine.model

import java.io.Serializable

class PlayerAssetData : Serializable {
    var mId: String = "0"
    var mSeriesId: String = "0"
    var mTitle: String = ""
    var mSubtitle: String = ""
    var mSeasons: MutableList<PlayerSeason> = arrayListOf()
    var mIsSeries: Boolean = false
    var mRadioImage: String = ""
}
