/*
 * Groups track lists by kind: subtitles, video and audio, each mutable and empty by default.
 */
package com.privavel.exoplayerv2.engine.model

data class PlayerTracks(
    var subtitles: ArrayList<TracksData> = arrayListOf(),
    var video: ArrayList<TracksData> = arrayListOf(),
    var audio: ArrayList<TracksData> = arrayListOf(),
)
