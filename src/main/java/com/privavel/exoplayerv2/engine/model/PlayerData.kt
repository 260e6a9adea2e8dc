/*
 * Mutable UI state for the player: which overlays show, the channel list, separate portrait and
 * landscape control settings, and a default background. Show flags default to false except the two
 * loading flags, and the activate flags default to true except the top bar.
 */
package com.privavel.exoplayerv2.engine.model

import android.graphics.drawable.Drawable
import android.view.View

class PlayerData {
    var mIsResetPendding: Boolean = false
    var mFirstLoadStop: Boolean = false
    var mPlayWhenReady: Boolean = false
    /**
     * Holds a View visibility constant rather than a boolean, starting at View.GONE.
     */
    var mShowMenu: Int = View.GONE

    var mShowTopBar: Boolean = false
    var mShowChannelList: Boolean = false
    var mShowProgressMenu: Boolean = false
    var mShowMainMenuBottom: Boolean = false

    var mShowError: Boolean = false
    var mShowReloadButton: Boolean = false

    var mDefaultBg: Drawable? = null

    var mChannels: MutableList<PlayerChannel> = arrayListOf()

    var mActivateTopBar: Boolean = false

    var mControlsForPortrait: PlayerOrientation = PlayerOrientation()
    var mControlsForLandscape: PlayerOrientation = PlayerOrientation()

    var mActivateLoading: Boolean = true
    var mShowLoading: Boolean = true
    var mActivateProgressMenu: Boolean = true
    var mActivateMainMenuBottom: Boolean = true
    var mActivateChannelsList: Boolean = true
}
