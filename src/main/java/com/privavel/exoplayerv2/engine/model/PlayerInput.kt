/*
 * Gathers everything a player needs to start: feature flags, a data object per feature, stream
 * type, layout, logging and general player data.
 */
package com.privavel.exoplayerv2.engine.model

import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.engine.cast.PlayerLayout

class PlayerInput {
    /**
     * Every feature flag defaults to false, so optional features start off until the caller
     * enables them.
     */
    var mHasDai = false
    var mHasPreRoll = false
    var mIsAudioInBackground = false
    var mIsCast = false
    var mIsDaiInLine = false
    var mIsPreRollInLine = false
    var mIsSimpleStream = false

    var mPlayerLog = PlayerLog()
    var mAssetData = PlayerAssetData()
    var mDaiData = PlayerDaiData()
    var mPreRollData = PlayerPrerollData()
    var mSimpleStream = PlayerSimpleStreamData()
    var mAudioInBackgroundData = PlayerAudioInBackgroundData()
    var mCastData = PlayerCastData()
    var mType = StreamType.LIVE
    var mLayout = PlayerLayout.FULL_MENU
    /**
     * This is the only flag here that defaults to true.
     */
    var mShouldRedirectToStreamOnRelaunch = true
    var mPlayerData = PlayerData()
}
