/*
 * Mutable holder of player control state: every button has its own pair of boolean flags, five
 * option panels have visibility values, and three flags record which track kinds exist.
 */
package com.privavel.exoplayerv2.engine.model

import android.view.View

class PlayerOrientation {
    /**
     * Each button has a separate activate flag and show flag, so showing and activating are set
     * independently; all start false.
     */
    var mActivateBackwardButton = false
    var mShowBackwardButton = false
    var mActivateForwardButton = false
    var mShowForwardButton = false
    var mActivateCastButton = false
    var mShowCastButton = false
    var mActivatePlayButton = false
    var mShowPlayButton = false
    var mActivatePauseButton = false
    var mShowPauseButton = false
    var mActivateFullScreenButton = false
    var mShowFullScreenButton = false
    var mActivatePipButton = false
    var mShowPipButton = false
    var mActivateRationButton = false
    var mShowRationButton = false
    var mActivateVideoTracksButton = false
    var mShowVideoTracksButton = false
    var mActivateAudioTracksButton = false
    var mShowAudioTracksButton = false
    var mActivateSubtitleTracksButton = false
    var mShowSubtitleTracksButton = false
    var mActivateEpisodesButton = false
    var mShowEpisodesButton = false

    /**
     * These are Int visibility constants from android.view.View, not booleans; each starts as
     * View.GONE, hidden and taking no layout space.
     */
    var mShowAudioTracksOptions = View.GONE
    var mShowSubtitleTracksOptions = View.GONE
    var mShowVideoTracksOptions = View.GONE
    var mShowRationOptions = View.GONE
    var mShowEpisodesOptions = View.GONE

    /**
     * Track availability flags, all false at construction.
     */
    var mHasAudioTracks = false
    var mHasSubtitleTracks = false
    var mHasVideoTracks = false
}
