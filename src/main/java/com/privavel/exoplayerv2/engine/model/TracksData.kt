/*
 * One track entry: an Int type and label, with id, group and height nullable.
 */
package com.privavel.exoplayerv2.engine.model

import androidx.media3.common.TrackGroup

data class TracksData(
    val type: Int,
    var label: String,
    var id: Int?,
    var group: TrackGroup?,
    var height: Int?
)
