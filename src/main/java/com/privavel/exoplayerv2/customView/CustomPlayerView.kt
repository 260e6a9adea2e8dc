/*
 * Hosts a media player view: it inflates one of several data-binding layouts picked from the
 * input's layout, then turns status changes, activity lifecycle callbacks, picture-in-picture
 * changes and cast events into calls on the inherited control class. setData assigns mPlayerInput,
 * mInterface and the binding, and most other methods read these, so it needs to run first.
 * internalLordWatcher subscribes to the input's status LiveData, and each posted status maps to
 * show/hide, restart, reset or stop steps. The lifecycle methods move the player interface's
 * currentPlayingIn between APPLICATION, BACKGROUND, PIP, REQUEST_STOP_PIP and CAST, and they
 * decide when playback resumes, goes to the background or is stopped.
 */
package com.privavel.exoplayerv2.customView

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.session.SessionCommand
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.listener.CustomPlayerFirebaseDebugging
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface
import com.privavel.exoplayerv2.customView.listener.ImplementationInterface
import com.privavel.exoplayerv2.databinding.PlayerActivityBinding
import com.privavel.exoplayerv2.databinding.PlayerPodcastBinding
import com.privavel.exoplayerv2.databinding.PlayerRadioBinding
import com.privavel.exoplayerv2.databinding.PlayerRadioSimpleBinding
import com.privavel.exoplayerv2.databinding.PlayerVhMp4Binding
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.cast.PlayerLayout
import com.privavel.exoplayerv2.engine.cast.listeners.cast.CastSender
import com.privavel.exoplayerv2.engine.model.PlayerChannel
import com.privavel.exoplayerv2.engine.model.PlayerEpisode
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerSeason
import com.privavel.exoplayerv2.engine.tools.CustomPlayerStorePreferences

class CustomPlayerView @JvmOverloads constructor(nContext: Context, nAttrs: AttributeSet? = null): CustomPlayerViewControl(nContext, nAttrs), ImplementationInterface {
    /**
     * Firebase events elsewhere are sent with ?. calls, so they are skipped until this setter has
     * been called.
     */
    fun setDebuggingFirebaseInterface(nInterface: CustomPlayerFirebaseDebugging) {
        mDebuggingFirebaseInterface = nInterface
    }

    /**
     * Each call inflates a new layout and attaches it as a child of this view (attachToRoot is
     * true). Menu and Chromecast setup run only after mBinding has been assigned.
     */
    fun setData(nPlayerInput: PlayerInput, nInterface: CustomPlayerInterface) {
        mInterface = nInterface
        mPlayerInput = nPlayerInput
        // Preferences are reloaded with this view's context on every setData call, before any
        // layout is inflated.
        CustomPlayerStorePreferences.getInstance().loadUp(mContext)
        sendLogs(this::class.java, "*) setData()")

        when (mPlayerInput.mLayout) {
            PlayerLayout.VH_MP4 -> {
                // Every branch binds this view and the input as layout variables. It then calls
                // executePendingBindings so the bound values are applied at once, not on the next
                // frame.
                val binding = PlayerVhMp4Binding.inflate(LayoutInflater.from(context), this, true)
                binding.mView = this
                binding.mData = mPlayerInput
                binding.executePendingBindings()
                mBinding = binding
            }
            PlayerLayout.RADIO -> {
                val binding = PlayerRadioBinding.inflate(LayoutInflater.from(context), this, true)
                binding.mView = this
                binding.mData = mPlayerInput
                binding.executePendingBindings()
                mBinding = binding
            }
            PlayerLayout.RADIO_SIMPLE -> {
                val binding = PlayerRadioSimpleBinding.inflate(LayoutInflater.from(context), this, true)
                binding.mView = this
                binding.mData = mPlayerInput
                // The simple radio layout hides the video surface. The ?. makes this a no-op when
                // the player view has no surface view.
                binding.mPlayerView.videoSurfaceView?.visibility = GONE
                binding.executePendingBindings()
                mBinding = binding
            }
            PlayerLayout.PODCAST -> {
                val binding = PlayerPodcastBinding.inflate(LayoutInflater.from(context), this, true)
                binding.mView = this
                binding.mData = mPlayerInput
                binding.executePendingBindings()
                mBinding = binding
            }
            else -> {
                // Any layout value not matched above falls back to the general activity layout.
                val binding = PlayerActivityBinding.inflate(LayoutInflater.from(context), this, true)
                binding.mView = this
                binding.mData = mPlayerInput
                binding.executePendingBindings()
                mBinding = binding
            }
        }

        matchViews()
        initMenuControler()
        initChromecast()
    }

    fun setNotificationInfo(nTitle: String, nSubtitle: String) {
        // Does nothing while no media controller is connected, so titles sent before then are dropped.
        getController()?.let {
            // The key names and the command name are the contract with the session side that
            // handles update_media_notification_info. No extras are sent with the command.
            val bundle = Bundle()
            bundle.putString("notification_info_title", nTitle)
            bundle.putString("notification_info_subtitle", nSubtitle)
            it.sendCustomCommand(SessionCommand("update_media_notification_info", bundle), Bundle.EMPTY)
        }
    }

    override fun getInterface(): ImplementationInterface {
        return this
    }

    /**
     * The `as` cast throws ClassCastException if the view's context is not a LifecycleOwner. The
     * observer is removed with that owner's lifecycle, and each call registers one more observer.
     * Every status is first reported to Firebase and the log, then dispatched.
     */
    fun internalLordWatcher() {
        sendLogs(this::class.java, "*) internalLordWatcher()")
        sendLogs(this::class.java, "*) ************************")
        mPlayerInput.mPlayerLog.mStatus.observe(context as LifecycleOwner) { states ->
            mDebuggingFirebaseInterface?.sendFirebaseEvent("Player_onNewStatus_" + states)

            sendLogs(this::class.java, "*) new_player_status : " + states)

            when (states) {

                // TRY_RESET and BOUND rebuild the input or the player service. START begins
                // playback.
                StatusStates.TRY_RESET -> {
                    resetInput()
                }
                StatusStates.BOUND -> {
                    restartServicePlayer()
                }

                StatusStates.START -> {
                    start()
                }

                StatusStates.PREROLL_INIT -> {
                    showLoading()
                }

                StatusStates.DAI_INIT -> {
                    showLoading()
                }

                // While DAI or preroll content is running, both the loading indicator and the
                // player controls are hidden. A preroll error, unlike a DAI error, leaves the
                // controls as they are.
                StatusStates.DAI_STARTED -> {
                    hideLoading()
                    hideInterface()
                }

                StatusStates.DAI_ERROR -> {
                    hideLoading()
                    hideInterface()
                    onDaiError()
                }

                StatusStates.DAI_ENDED -> {
                    hideLoading()
                    hideInterface()
                }

                StatusStates.PREROLL_STARTED -> {
                    hideLoading()
                    hideInterface()
                }

                StatusStates.PREROLL_ERROR -> {
                    hideLoading()
                    onPreRollError()
                }

                StatusStates.PREROLL_ENDED -> {
                    // The preroll flag is cleared first, so it already reads false when the player
                    // service is restarted.
                    mPlayerInput.mIsPreRollInLine = false
                    restartServicePlayer()
                }

                StatusStates.PLAYER_INIT -> {
                    showLoading()
                }

                StatusStates.PLAYER_BUFFERING -> {
                    showLoading()
                    hideInterface()
                }

                // Only the playing state checks progress and first-run stop. Paused just restores
                // the controls.
                StatusStates.PLAYER_PLAYING -> {
                    hideLoading()
                    showInterface()
                    checkForProgress()
                    checkForFirstRunStop()
                }

                StatusStates.PLAYER_PAUSED -> {
                    hideLoading()
                    showInterface()
                }

                StatusStates.CONTINUE_IN_APP -> {
                    hideLoading()
                }

                StatusStates.CLOSE_MENU -> {
                    // On RADIO_SIMPLE and PODCAST layouts the controls stay visible when the menu
                    // closes.
                    if (mPlayerInput.mLayout != PlayerLayout.RADIO_SIMPLE && mPlayerInput.mLayout != PlayerLayout.PODCAST)
                        hideInterface()
                }

                StatusStates.OPEN_MENU -> {
                    showInterface()
                }

                StatusStates.PLAYER_FORCE_STOP -> {
                    // A forced stop and the PLAYER_CASTING status both end local playback the same
                    // way, marked as external.
                    forceStopFinal(isFromExternal = true)
                }

                StatusStates.PLAYER_TRACKS_UPDATED -> {
                    prepareTracksLayout()
                }

                StatusStates.ERROR_MESSAGE -> {
                    showError()
                }

                StatusStates.CAST_REINIT -> {
                    // When casting is reinitialised, the controls come back, the Chromecast setup
                    // runs again and casting continues.
                    hideLoading()
                    showInterface()
                    initChromecast()
                    continueCasting()
                }

                StatusStates.CAST_ENDED -> {
                    // The cast-started flag is cleared before the media route is unselected.
                    mPlayerInput.mCastData.mWasCastStarted = false

                    // Throws if mInterface is null.
                    MediaRouter.getInstance(mInterface?.activity!!).unselect(MediaRouter.UNSELECT_REASON_UNKNOWN)
                }
                StatusStates.PLAYER_CASTING -> {
                    forceStopFinal(isFromExternal = true)
                }
                else -> {

                }
            }
        }
    }

    /**
     * When the player was in the background, resuming brings it back to the application with
     * playWhenReady set, or resets through the reset button path if no player exists. In the
     * application state it resumes and then still resets if a reset is pending. For PIP or other
     * states, only playerState changes. Nothing happens while mPlayerInterface is null.
     */
    fun onResume() {
        sendLogs(this::class.java, "*) **********ON_RESUME**********")
        mPlayerInterface?.let {
            it.playerState = PlayerState.FOREGROUND
            if (it.currentPlayingIn == PlayingIn.BACKGROUND) {
                it.currentPlayingIn = PlayingIn.APPLICATION
                it.player?.let { player ->
                    player.playWhenReady = true
                    sendLogs(it::class.java, "*) ------> player resuming in application")
                } ?: kotlin.run {
                    sendLogs(it::class.java, "*) ------> can not resuming in application(1); Reset")
                    onPlayerButtonReset()
                }
            } else if (it.currentPlayingIn == PlayingIn.APPLICATION) {
                it.player?.let { player ->
                    if (it.playbackState == null || it.playbackState != Player.STATE_BUFFERING) {
                        player.playWhenReady = true
                        sendLogs(it::class.java, "*) ------> player resuming in application")
                    }
                    if (mPlayerInput.mPlayerData.mIsResetPendding) {
                        sendLogs(it::class.java, "*) ------> can not resuming in application(2); Reset")
                        resetInput()
                    }
                } ?: kotlin.run {
                    sendLogs(it::class.java, "*) ------> can not resuming in application(3); Reset")
                    resetInput()
                }
            }
        }
    }

    /**
     * Progress is saved before any state change, whatever the playing mode is. Leaving PiP this
     * way only marks REQUEST_STOP_PIP, and onPictureInPictureModeChanged stops playback later when
     * the window leaves PiP.
     */
    fun onPause() {
        sendLogs(this::class.java, "*) **********ON_PAUSE**********")
        mPlayerInterface?.let {
            it.saveCurrentAssetProgress()
            it.playerState = PlayerState.BACKGROUND
            if (it.currentPlayingIn == PlayingIn.PIP) {
                it.currentPlayingIn = PlayingIn.REQUEST_STOP_PIP
            } else if (it.currentPlayingIn == PlayingIn.APPLICATION) {
                // Background audio needs both the input's option and the user's agreement. For
                // example, an enabled option that was not agreed to still forces a stop, marked as
                // not external.
                if (mPlayerInput.mIsAudioInBackground && mPlayerInput.mAudioInBackgroundData.mIsAudioInBackgroundAgreed) {

                    mDebuggingFirebaseInterface?.sendFirebaseEvent("Player_onPause_GoingBackground")
                    sendLogs(it::class.java, "*) ------> player going background")
                    it.currentPlayingIn = PlayingIn.BACKGROUND
                } else {
                    sendLogs(it::class.java, "*) ------> player stating stop&destroy")
                    mDebuggingFirebaseInterface?.sendFirebaseEvent("Player_onPause_ForceStop")
                    forceStopFinal(isFromExternal = false)
                }
            }
        } ?: kotlin.run {
            logError(ErrorCodes.PLAYER_VIEW_003, mContext.resources.getString(R.string.player_error_009))
        }
    }

    /**
     * Only a player in PiP is stopped here. currentPlayingIn is set back to APPLICATION before the
     * stop.
     */
    fun onStop() {
        sendLogs(this::class.java, "*) **********ON_STOP**********")
        mPlayerInterface?.let {
            if (it.currentPlayingIn == PlayingIn.PIP) {
                sendLogs(it::class.java, "*) ------> player stating stop&destroy")
                it.currentPlayingIn = PlayingIn.APPLICATION
                forceStopFinal(isFromExternal = true)
            }
        }
    }

    /**
     * Only a casting session is stopped when the host is destroyed. Other modes were already
     * handled by onPause or onStop.
     */
    fun onDestroy() {
        sendLogs(this::class.java, "*) **********ON_DESTROY**********")
        mPlayerInterface?.let {
            if (it.currentPlayingIn == PlayingIn.CAST) {
                sendLogs(this::class.java, "*) ------> player stating stop&destroy")
                forceStopFinal(isFromExternal = true)
            }
        }
    }

    /**
     * Entering PiP sets PIP. Leaving PiP stops playback if onPause had marked REQUEST_STOP_PIP,
     * and otherwise returns to the application. A null player interface logs PLAYER_VIEW_004
     * instead.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        sendLogs(this::class.java, "*) ------> onPictureInPictureModeChanged")

        // The local copy and the lambda parameter shadow the properties with the same names, so
        // the block works on the values read at entry.
        val mPlayerInput: PlayerInput = mPlayerInput
        mPlayerInterface?.let { mPlayerInterface ->
            if (isInPictureInPictureMode) {
                sendLogs(mPlayerInput::class.java, "*) ------> player resuming in PiP")
                mPlayerInterface.currentPlayingIn = PlayingIn.PIP
            } else {
                if (mPlayerInterface.currentPlayingIn == PlayingIn.REQUEST_STOP_PIP) {
                    sendLogs(mPlayerInput::class.java, "*) ------> player stating stop&destroy")

                    // The status is posted as a forced stop before the direct stop call.
                    mPlayerInput.mPlayerLog.mStatus.value = StatusStates.PLAYER_FORCE_STOP
                    forceStopFinal(isFromExternal = true)
                } else {
                    sendLogs(mPlayerInput::class.java, "*) ------> player resuming in application")
                    mPlayerInterface.currentPlayingIn = PlayingIn.APPLICATION
                }
            }
            return
        } ?: run {
            logError(ErrorCodes.PLAYER_VIEW_004, mContext.resources.getString(R.string.player_error_009))
        }
    }

    /**
     * The views are re-laid out after super. Then, only when channels exist, the channel list is
     * shown in any non-portrait orientation and hidden in portrait. The orientation is read from
     * the host activity's configuration, not from newConfig.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        manageViews()

        mInterface?.let {
            val act = it.activity
            if (mPlayerInput.mPlayerData.mChannels.size > 0) {
                val nChannels = mMenuOptions?.findViewById<RecyclerView>(R.id.nChannels)
                mMenuOptions?.let {
                    nChannels?.let {
                        if (act.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                            nChannels.visibility = VISIBLE
                        } else {
                            nChannels.visibility = GONE
                        }
                    }
                } ?: run {
                    // This path runs only when channels exist but the options menu was never
                    // created.
                    sendLogs(this::class.java, "onConfigurationChanged : mMenuOptions null")
                    logError(ErrorCodes.PLAYER_VIEW_020, mContext.resources.getString(R.string.player_error_012))
                }
            }
        }
    }

    /**
     * Cast events are routed by their sender. Only player events and session-manager events carry
     * the extra object.
     */
    override fun fromCast(
        nEventSender: CastSender,
        nEvent: Any,
        nObject: Any?
    ) {
        when (nEventSender) {
            CastSender.CAST_CONTEXT -> {
                fromCastContext(nEvent)
            }

            CastSender.SESSION_AVAILABILITY -> {
                fromCastSessionAvailability(nEvent)
            }

            CastSender.PLAYER_EVENT -> {
                fromCastPlayerEvent(nEvent, nObject)
            }

            CastSender.SESSION_MANAGER -> {
                fromCastSessionManager(nEvent, nObject)
            }
        }
    }

    /**
     * The checks are independent ifs, and asset types other than these three are ignored. A season
     * only replaces the episode list in place. An episode or channel closes the player, hides the
     * controls and passes the asset to the host through onAssetTap.
     */
    fun onAssetClicked(nAsset: Any) {
        if (nAsset is PlayerSeason) {
            setEpisodesFromSeasonAsset(nAsset)
        }
        if (nAsset is PlayerEpisode) {
            mPlayerInterface?.onForceClose()
            hideInterface()
            mInterface?.onAssetTap(nAsset)
        }
        if (nAsset is PlayerChannel) {
            mPlayerInterface?.onForceClose()
            hideInterface()
            mInterface?.onAssetTap(nAsset)
        }
    }
}
