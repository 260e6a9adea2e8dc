/*
 * Extension functions that fill and configure a player's control overlay. The extract functions
 * rebuild the subtitle, audio and video menu containers of a PlayerView with one inflated track
 * row per track, bind each row to a PlayerInterface, and raise the has-tracks flags in both the
 * portrait and landscape control settings. createPipActions builds picture-in-picture actions that
 * broadcast to CustomViewPipActionsReceiver. On a CustomPlayerViewControl, setListeners wires
 * buttons to its handlers, loadData fills the title and channel list, and manageViewsDelegate
 * applies PlayerData visibility, picking portrait or landscape settings from the current
 * orientation.
 */
package com.privavel.exoplayerv2.tools.extensions.model

import android.app.Activity
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.media3.common.C
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.customView.CustomPlayerViewControl
import com.privavel.exoplayerv2.customView.channels.AdapterChannels
import com.privavel.exoplayerv2.customView.listener.CustomViewPipActionsReceiver
import com.privavel.exoplayerv2.databinding.PlayerIncludeTrackBinding
import com.privavel.exoplayerv2.engine.model.PlayerData
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.engine.model.TracksData
import com.privavel.exoplayerv2.engine.player.core.ToolsManager
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface

/**
 * Builds the subtitle menu: one constant leading row, then one row per subtitle track, in list
 * order. For example, 2 subtitle tracks give 3 rows in mSubtitleMiddle.
 */
fun Any.extractSubtitles(
    nTracks: PlayerTracks,
    nPlayerInput: PlayerInput,
    nMenuOptions: PlayerView,
    mPlayerInterface: PlayerInterface
) {
    // The count is logged before the emptiness check, so a zero count is still logged.
    ToolsManager().localLog(
        nPlayerInput,
        this@extractSubtitles.javaClass,
        "*) ------> player subtitles tracks : ${nTracks.subtitles.size}"
    )
    // A single subtitle track is enough to build the menu, while audio and video need more than
    // one. With no tracks the container and flags are left as they were.
    if (nTracks.subtitles.isNotEmpty()) {
        // If the container is not in the view tree, nothing is inflated and neither has-tracks
        // flag is set.
        nMenuOptions.findViewById<LinearLayout>(R.id.mSubtitleMiddle)?.let { mainMiddle ->
            mainMiddle.removeAllViews()

            // Inflated with attachToRoot false, so the parent only supplies layout params and the
            // row must be added explicitly with addView.
            val title: PlayerIncludeTrackBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mainMiddle.context),
                R.layout.player_include_track, mainMiddle, false
            )
            // This constant text-track entry is bound like a real track and is always placed
            // first, ahead of the tracks from nTracks.
            title.mData = TracksData(C.TRACK_TYPE_TEXT, "Fara", 123456, null, null)
            title.mInterface = mPlayerInterface
            mainMiddle.addView(title.root)

            nTracks.subtitles.forEach {
                val textContainer: PlayerIncludeTrackBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mainMiddle.context),
                    R.layout.player_include_track, mainMiddle, false
                )
                textContainer.mData = it
                textContainer.mInterface = mPlayerInterface
                mainMiddle.addView(textContainer.root)
            }

            // Both orientation configs are flagged whatever the current orientation is. These
            // flags are only ever set to true here, never cleared.
            nPlayerInput.mPlayerData.mControlsForPortrait.mHasSubtitleTracks = true
            nPlayerInput.mPlayerData.mControlsForLandscape.mHasSubtitleTracks = true
        }
    }
}

/**
 * Builds the audio menu with one row per audio track and no extra leading row. It needs at least
 * two tracks, since one track leaves nothing to choose.
 */
fun Any.extractAudios(
    nTracks: PlayerTracks,
    nPlayerInput: PlayerInput,
    nMenuOptions: PlayerView,
    mPlayerInterface: PlayerInterface
) {
    // Logged before the size check, so counts of 0 and 1 appear in the log even though they build
    // nothing.
    ToolsManager().localLog(
        nPlayerInput,
        this@extractAudios.javaClass,
        "*) ------> player audio tracks : ${nTracks.audio.size}"
    )
    // Example: with 1 audio track the block is skipped, removeAllViews is not reached, and rows
    // from an earlier call stay in mAudioMiddle.
    if (nTracks.audio.size > 1) {
        nMenuOptions.findViewById<LinearLayout>(R.id.mAudioMiddle)?.let { mainMiddle ->
            mainMiddle.removeAllViews()

            // Each row receives the track object itself as mData and shares the same
            // PlayerInterface, which the row layout uses for selection.
            nTracks.audio.forEach {
                val textContainer: PlayerIncludeTrackBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mainMiddle.context),
                    R.layout.player_include_track, mainMiddle, false
                )
                textContainer.mData = it
                textContainer.mInterface = mPlayerInterface
                mainMiddle.addView(textContainer.root)
            }

            // Set only after all rows are added, and only when the container was found.
            nPlayerInput.mPlayerData.mControlsForPortrait.mHasAudioTracks = true
            nPlayerInput.mPlayerData.mControlsForLandscape.mHasAudioTracks = true
        }
    }
}

/**
 * Builds the video menu the same way as the audio menu: one row per video track, and only when
 * more than one track exists.
 */
fun Any.extractVideo(
    nTracks: PlayerTracks,
    nPlayerInput: PlayerInput,
    nMenuOptions: PlayerView,
    mPlayerInterface: PlayerInterface
) {
    ToolsManager().localLog(
        nPlayerInput,
        this@extractVideo.javaClass,
        "*) ------> player video tracks : ${nTracks.video.size}"
    )
    // Example: 3 video tracks give 3 rows; 1 track leaves the container and the flags unchanged.
    if (nTracks.video.size > 1) {
        nMenuOptions.findViewById<LinearLayout>(R.id.mVideoMiddle)?.let { mainMiddle ->
            mainMiddle.removeAllViews()

            nTracks.video.forEach {
                val textContainer: PlayerIncludeTrackBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mainMiddle.context),
                    R.layout.player_include_track, mainMiddle, false
                )
                textContainer.mData = it
                textContainer.mInterface = mPlayerInterface
                mainMiddle.addView(textContainer.root)
            }

            // Both orientation configs are marked, so either layout can rely on the flag after a
            // rotation.
            nPlayerInput.mPlayerData.mControlsForPortrait.mHasVideoTracks = true
            nPlayerInput.mPlayerData.mControlsForLandscape.mHasVideoTracks = true
        }
    }
}

/**
 * Returns a new list with two actions, pause first and then play. Both broadcast to the same
 * receiver class and differ only in a boolean extra under the key from player_pip_key_action.
 */
fun Activity.createPipActions(): MutableList<RemoteAction> {
    val actions: MutableList<RemoteAction> = mutableListOf()

    // Each action uses its own request code from integer resources. Extras are ignored when
    // Android compares intents for PendingIntent identity, so with equal request codes the two
    // actions would share one PendingIntent and carry the same extra.
    actions.add(
        RemoteAction(
            Icon.createWithResource(this, R.drawable.player_ic_pause),
            getString(R.string.player_pip_pause),
            getString(R.string.player_pip_pause),
            PendingIntent.getBroadcast(
                this,
                resources.getInteger(R.integer.player_pip_action_pause),
                Intent(this, CustomViewPipActionsReceiver::class.java).apply {
                    // false tells the receiver to pause.
                    putExtra(resources.getString(R.string.player_pip_key_action), false)
                },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    )

    actions.add(
        RemoteAction(
            Icon.createWithResource(this, R.drawable.player_ic_play),
            getString(R.string.player_pip_play),
            getString(R.string.player_pip_play),
            PendingIntent.getBroadcast(
                this,
                resources.getInteger(R.integer.player_pip_action_play),
                Intent(this, CustomViewPipActionsReceiver::class.java).apply {
                    // true tells the receiver to play.
                    putExtra(resources.getString(R.string.player_pip_key_action), true)
                },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    )

    // The caller gets a mutable list and may reorder it or add to it before handing it to the
    // picture-in-picture params.
    return actions
}

/**
 * Wires each control to its handler on this view. Every lookup is nullable, so a layout that lacks
 * a button silently skips it. Each click logs first, then calls the handler.
 */
fun CustomPlayerViewControl.setListeners() {
    // setOnClickListener replaces any earlier listener, so calling setListeners again does not
    // stack click handlers.
    findViewById<ImageView?>(R.id.nAudio)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_tracks_audio")

        onPlayerButtonAudioTracks()
    }

    findViewById<ImageView?>(R.id.nVideo)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_tracks_video")

        onPlayerButtonVideoTracks()
    }

    findViewById<ImageView?>(R.id.nSubtitle)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_tracks_subtitle")

        onPlayerButtonSubtitleTracks()
    }

    findViewById<ImageView?>(R.id.nEpisodes)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_episodes")

        onPlayerButtonEpisodes()
    }

    findViewById<ImageView?>(R.id.nPause)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_pause")

        onPlayerButtonPause()
    }

    findViewById<ImageView?>(R.id.nPlay)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_play")

        onPlayerButtonPlay()
    }

    // Looked up as a plain View rather than an ImageView, so any view type with this id works.
    findViewById<View?>(R.id.nPip)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_pip")

        onPlayerButtonPip()
    }

    findViewById<View?>(R.id.nFullScreen)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_full_screen")

        onPlayerButtonFullScreen()
    }

    findViewById<View?>(R.id.nRatio)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_ratio")

        onPlayerButtonRation()
    }

    findViewById<View?>(R.id.nReload)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_reload")

        onPlayerButtonReset()
    }

    // The ratio fit and fill options sit in the mRations container, whose visibility
    // manageViewsDelegate controls.
    findViewById<View?>(R.id.mRatioFit)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_ratio_fit")

        onPlayerButtonRationFit()
    }

    findViewById<View?>(R.id.mRatioFill)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_ratio_fill")

        onPlayerButtonRationFill()
    }

    // A tap on the mShowMenu area closes the open menus rather than showing one.
    findViewById<View?>(R.id.mShowMenu)?.setOnClickListener {
        ToolsManager().localLog(mPlayerInput, this@setListeners.javaClass, "*) ------> icon_show_menu")

        onPlayerTapToCloseMenus()
    }

    // Unlike the click listeners, addOnScrollListener adds a new listener on each call, so calling
    // setListeners repeatedly attaches several scroll listeners.
    findViewById<RecyclerView?>(R.id.nChannels)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Runs on every scroll state change, including the return to idle, so the controller is
        // re-shown while the channel list is being scrolled.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // showController only acts when the controller is enabled, so useController must be
            // set first.
            mPlayerView.useController = true
            mPlayerView.showController()
        }
     }
    )
}

/**
 * Shows the asset title and fills the channel list, then scrolls to the channel that matches the
 * current asset.
 */
fun CustomPlayerViewControl.loadData() {
    findViewById<TextView?>(R.id.mTitle)?.apply {
        text = mPlayerInput.mAssetData.mTitle
    }

    findViewById<RecyclerView?>(R.id.nChannels)?.apply {
        // With an empty channel list the RecyclerView is left untouched and keeps its earlier
        // adapter contents.
        if (mPlayerInput.mPlayerData.mChannels.size > 0) {
            if (adapter == null) {
                // On the first call the receiver must also be a CustomPlayerView; otherwise this
                // cast throws ClassCastException.
                val channelsAdapter = AdapterChannels(this@loadData as CustomPlayerView)
                channelsAdapter.submitList(mPlayerInput.mPlayerData.mChannels)

                setUpRecyclerView(channelsAdapter, RecyclerView.VERTICAL)
            } else {
                (this@apply.adapter as? AdapterChannels)?.let {
                    it.submitList(mPlayerInput.mPlayerData.mChannels)
                    // This reset to the top is overridden straight away by the scroll below.
                    scrollToPosition(0)
                }
            }

            // Example: with channel ids [5, 9, 12] and asset id 9 the list scrolls to position 1.
            // With no match it falls back to position 0.
            scrollToPosition(
                mPlayerInput.mPlayerData.mChannels.withIndex().find { it.value.mId == mPlayerInput.mAssetData.mId }?.index ?: 0
            )
        }
    }

}

/**
 * Applies visibility to the menu views from nData. Each button's pair of activate and show flags
 * is combined with AND before getVisibility converts it. Orientation chooses between the portrait
 * and landscape control sets.
 */
fun CustomPlayerViewControl.manageViewsDelegate(mMenu: PlayerView, nData: PlayerData) {
    mMenu.findViewById<ConstraintLayout?>(R.id.mShowMenu)?.apply {
        // mShowMenu is used directly as a visibility value, with no activate flag in front of it.
        visibility = nData.mShowMenu
    }

    mMenu.findViewById<ConstraintLayout?>(R.id.mShowProgressMenu)?.apply {
        visibility = nData.getVisibility(nData.mActivateProgressMenu && nData.mShowProgressMenu)
    }

    mMenu.findViewById<ConstraintLayout?>(R.id.mControls)?.apply {
        visibility = nData.getVisibility(nData.mActivateMainMenuBottom && nData.mShowMainMenuBottom)
    }

    mMenu.findViewById<RecyclerView?>(R.id.nChannels)?.apply {
        visibility = nData.getVisibility(nData.mActivateChannelsList && nData.mShowChannelList)
    }

    mMenu.findViewById<ImageView?>(R.id.nReload)?.apply {
        visibility = nData.getVisibility(nData.mShowReloadButton)
    }

    // With no interface attached, only the orientation-independent views above are updated.
    mInterface?.let { playerInterface ->
        when (playerInterface.activity.resources.configuration.orientation) {
            // Portrait always hides the top bar, whatever the top-bar flags in nData say.
            Configuration.ORIENTATION_PORTRAIT -> {
                mMenu.findViewById<ConstraintLayout?>(R.id.nTopBar)?.apply {
                    visibility = View.GONE
                }

                // Portrait buttons read only mControlsForPortrait, so changes to the landscape set
                // have no effect here.
                nData.mControlsForPortrait.let {
                    mMenu.findViewById<ImageView?>(R.id.exo_rew)?.apply {
                        visibility = it.getVisibility(it.mActivateBackwardButton && it.mShowBackwardButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.exo_ffwd)?.apply {
                        visibility = it.getVisibility(it.mActivateForwardButton && it.mShowForwardButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPlay)?.apply {
                        visibility = it.getVisibility(it.mActivatePlayButton && it.mShowPlayButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPause)?.apply {
                        visibility = it.getVisibility(it.mActivatePauseButton && it.mShowPauseButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nSubtitle)?.apply {
                        visibility = it.getVisibility(it.mActivateSubtitleTracksButton && it.mShowSubtitleTracksButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nAudio)?.apply {
                        visibility = it.getVisibility(it.mActivateAudioTracksButton && it.mShowAudioTracksButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nVideo)?.apply {
                        visibility = it.getVisibility(it.mActivateVideoTracksButton && it.mShowVideoTracksButton)
                    }

                    // The option containers are looked up on this control view rather than on
                    // mMenu. Their settings fields hold visibility values that are assigned
                    // directly.
                    findViewById<LinearLayout?>(R.id.mRations)?.apply {
                        visibility = it.mShowRationOptions
                    }

                    findViewById<LinearLayout?>(R.id.mAudioMiddle)?.apply {
                        visibility = it.mShowAudioTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mVideoMiddle)?.apply {
                        visibility = it.mShowVideoTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mSubtitleMiddle)?.apply {
                        visibility = it.mShowSubtitleTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mSeasonsEpisodesContainer)?.apply {
                        visibility = it.mShowEpisodesOptions
                    }

                    // Typed as View rather than ImageView, so any view with this id gets its
                    // visibility set.
                    mMenu.findViewById<View?>(R.id.nMediaRoute)?.apply {
                        visibility = it.getVisibility(it.mActivateCastButton && it.mShowCastButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nFullScreen)?.apply {
                        visibility = it.getVisibility(it.mActivateFullScreenButton && it.mShowFullScreenButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nRatio)?.apply {
                        visibility = it.getVisibility(it.mActivateRationButton && it.mShowRationButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPip)?.apply {
                        visibility = it.getVisibility(it.mActivatePipButton && it.mShowPipButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nEpisodes)?.apply {
                        visibility = it.getVisibility(it.mActivateEpisodesButton && it.mShowEpisodesButton)
                    }
                }
            }
            else -> {
                // Any orientation other than portrait, including undefined, takes this branch. The
                // top bar follows the nData top-bar flags.
                mMenu.findViewById<ConstraintLayout?>(R.id.nTopBar)?.apply {
                    visibility = nData.getVisibility(nData.mActivateTopBar && nData.mShowTopBar)
                }

                // Covers the same views as the portrait branch, driven by mControlsForLandscape.
                // The same view ids keep the two branches in step.
                nData.mControlsForLandscape.let {
                    mMenu.findViewById<ImageView?>(R.id.exo_rew)?.apply {
                        visibility = it.getVisibility(it.mActivateBackwardButton && it.mShowBackwardButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.exo_ffwd)?.apply {
                        visibility = it.getVisibility(it.mActivateForwardButton && it.mShowForwardButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPlay)?.apply {
                        visibility = it.getVisibility(it.mActivatePlayButton && it.mShowPlayButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPause)?.apply {
                        visibility = it.getVisibility(it.mActivatePauseButton && it.mShowPauseButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nSubtitle)?.apply {
                        visibility = it.getVisibility(it.mActivateSubtitleTracksButton && it.mShowSubtitleTracksButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nAudio)?.apply {
                        visibility = it.getVisibility(it.mActivateAudioTracksButton && it.mShowAudioTracksButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nVideo)?.apply {
                        visibility = it.getVisibility(it.mActivateVideoTracksButton && it.mShowVideoTracksButton)
                    }

                    findViewById<LinearLayout?>(R.id.mAudioMiddle)?.apply {
                        visibility = it.mShowAudioTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mVideoMiddle)?.apply {
                        visibility = it.mShowVideoTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mSubtitleMiddle)?.apply {
                        visibility = it.mShowSubtitleTracksOptions
                    }

                    findViewById<LinearLayout?>(R.id.mSeasonsEpisodesContainer)?.apply {
                        visibility = it.mShowEpisodesOptions
                    }

                    // Set here after the track containers, unlike the portrait branch. Each view
                    // is assigned independently, so the order has no effect.
                    findViewById<LinearLayout?>(R.id.mRations)?.apply {
                        visibility = it.mShowRationOptions
                    }

                    mMenu.findViewById<View?>(R.id.nMediaRoute)?.apply {
                        visibility = it.getVisibility(it.mActivateCastButton && it.mShowCastButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nFullScreen)?.apply {
                        visibility = it.getVisibility(it.mActivateFullScreenButton && it.mShowFullScreenButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nRatio)?.apply {
                        visibility = it.getVisibility(it.mActivateRationButton && it.mShowRationButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nPip)?.apply {
                        visibility = it.getVisibility(it.mActivatePipButton && it.mShowPipButton)
                    }

                    mMenu.findViewById<ImageView?>(R.id.nEpisodes)?.apply {
                        visibility = it.getVisibility(it.mActivateEpisodesButton && it.mShowEpisodesButton)
                    }
                }
            }
        }
    }
}
