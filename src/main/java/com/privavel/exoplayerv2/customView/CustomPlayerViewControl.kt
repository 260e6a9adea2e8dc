/*
 * Drives the player's on-screen controls by writing show/hide flags into mPlayerInput.mPlayerData,
 * which keeps separate sets for portrait and landscape, and then having manageViews apply them to
 * mMenuOptions. showInterface runs three steps in order: showControls picks flags from the
 * playback state, initMenu binds the PlayerView as mMenuOptions and wires listeners, and showMenu
 * applies the flags and reveals the controller. Each option button closes every option panel,
 * opens one panel in both orientation sets, then calls showMenu. hideInterface undoes all of this.
 * The class also handles picture-in-picture, orientation toggling, casting, one-shot resume
 * seeking and a one-shot first-load pause.
 */
package com.privavel.exoplayerv2.customView

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.episodes.AdapterEpisodes
import com.privavel.exoplayerv2.customView.seasons.AdapterSeasons
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.PlayerAdStatus
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.tools.extensions.model.addOnScrollListener
import com.privavel.exoplayerv2.tools.extensions.model.createPipActions
import com.privavel.exoplayerv2.tools.extensions.model.extractAudios
import com.privavel.exoplayerv2.tools.extensions.model.extractSubtitles
import com.privavel.exoplayerv2.tools.extensions.model.extractVideo
import com.privavel.exoplayerv2.tools.extensions.model.loadData
import com.privavel.exoplayerv2.tools.extensions.model.manageViewsDelegate
import com.privavel.exoplayerv2.tools.extensions.model.setListeners
import com.privavel.exoplayerv2.tools.extensions.model.setUpRecyclerView

/**
 * prepareSeasonsAndEpisodes casts this to CustomPlayerView, so a concrete subclass that is not a
 * CustomPlayerView throws ClassCastException when that method runs.
 */
abstract class CustomPlayerViewControl(
    nContext: Context,
    nAttrs: AttributeSet? = null
) : CustomPlayerViewCore(nContext, nAttrs) {

    //-------------------------------------------------------
    // controls
    //-------------------------------------------------------

    protected fun prepareTracksLayout() {
        // Fills the subtitle, audio and video option panels from the player's current tracks, in
        // that order. It needs mMenuOptions (set by initMenu or initMenuControler), a player
        // interface and non-null tracks. If any of these is missing it does nothing and logs
        // nothing.
        mMenuOptions?.let { menu ->
            mPlayerInterface?.let { playerInterface ->
                playerInterface.tracks?.let { tracks ->
                    extractSubtitles(tracks, mPlayerInput, menu, playerInterface)
                    extractAudios(tracks, mPlayerInput, menu, playerInterface)
                    extractVideo(tracks, mPlayerInput, menu, playerInterface)
                }
            }
        }
    }

    private fun prepareSeasonsAndEpisodes() {
        //-------------------------------------------------------
        // Init Adapters
        //-------------------------------------------------------
        val seasonsAdapter = AdapterSeasons(this as CustomPlayerView)
        // The cast above runs before the series check, so it happens for every call, including
        // content that is not a series.
        val episodesAdapter = AdapterEpisodes(this)
        //-------------------------------------------------------
        mMenuOptions?.let { menuOptions ->
            if (mPlayerInput.mAssetData.mIsSeries &&
                mPlayerInput.mAssetData.mSeasons.isNotEmpty()) {
                // Lists are built only for a series with at least one season. That check also
                // guarantees that index 0 used below exists.
                val recyclerViewSeasons =
                    menuOptions.findViewById<RecyclerView>(R.id.mSeasonList)
                // If the layout has no season list view, it is skipped silently and the episode
                // list is still attempted.
                if (recyclerViewSeasons != null) {
                    // load season
                    seasonsAdapter.submitList(mPlayerInput.mAssetData.mSeasons)
                    recyclerViewSeasons.setUpRecyclerView(seasonsAdapter, RecyclerView.HORIZONTAL)
                    recyclerViewSeasons.addOnScrollListener(mPlayerView)
                }
                // The episode row is preloaded with the first season's episodes. It is skipped
                // when that season has no episodes.
                if (mPlayerInput.mAssetData.mSeasons[0].mEpisodeList.isNotEmpty()) {
                    val recyclerViewEpisodes =
                        menuOptions.findViewById<RecyclerView>(R.id.mEpisodeList)
                    if (recyclerViewEpisodes != null) {
                        // load default data
                        episodesAdapter.submitList(mPlayerInput.mAssetData.mSeasons[0].mEpisodeList)
                        recyclerViewEpisodes.setUpRecyclerView(episodesAdapter, RecyclerView.HORIZONTAL)
                        recyclerViewEpisodes.addOnScrollListener(mPlayerView)
                    }
                }
            }
        }
    }

    //-------------------------------------------------------
    // CAST
    //-------------------------------------------------------

    /**
     * Inicia o cast
     */
    protected fun continueCasting() {
        // The elvis branch runs whenever the left side is null. That includes mCast being null,
        // and also a null result from startCasting if it can return one. In that case
        // PLAYER_VIEW_021 is logged.
        mCast?.startCasting(mContext, mPlayerInput) ?: run {
            logError(ErrorCodes.PLAYER_VIEW_021, mContext.resources.getString(R.string.player_error_010))
        }
    }

    //-------------------------------------------------------
    // Logic
    //-------------------------------------------------------

    protected fun checkForProgress() {
        // Resume seeking only applies to VOD. The percentage is applied to the duration with
        // multiplication first, to keep precision. Example: duration 3,600,000 and percent 25 give
        // 3,600,000 * 25 / 100 = 900,000.
        if (mPlayerInput.mType == StreamType.VOD) {
            if (mPlayerInput.mSimpleStream.mLastKnownPositionPercent != 0) {
                mPlayerInterface?.let { playerInterface ->
                    val duration = playerInterface.duration
                    val nextMillis =
                        duration * mPlayerInput.mSimpleStream.mLastKnownPositionPercent / 100
                    mPlayerInterface?.seekTo(nextMillis)
                }
            }
            // A nonzero absolute position is sought after the percent seek, so when both are set
            // this seek is issued last.
            if (mPlayerInput.mSimpleStream.mStartingOrLastKnownPosition != 0L) {
                mPlayerInterface?.seekTo(mPlayerInput.mSimpleStream.mStartingOrLastKnownPosition)
            }
        }
        // Both resume values are cleared for every stream type, even when no seek ran. This makes
        // resuming one-shot: a later call will not seek again.
        mPlayerInput.mSimpleStream.mStartingOrLastKnownPosition = 0L
        mPlayerInput.mSimpleStream.mLastKnownPositionPercent = 0
    }

    protected fun checkForFirstRunStop() {
        // The flag is cleared before pausing, so only the first call after it is set pauses
        // playback.
        if (mPlayerInput.mPlayerData.mFirstLoadStop) {
            mPlayerInput.mPlayerData.mFirstLoadStop = false
            onPlayerButtonPause()
        }
    }


    //-------------------------------------------------------
    // visibility
    //-------------------------------------------------------

    override fun onVisibilityChanged(nVisibility: Int) {
        // This is the PlayerView controller-visibility callback, registered in initMenu and
        // initMenuControler. When the controller goes GONE, all menu state is reset and the
        // background design appears. Any other value (VISIBLE or INVISIBLE) hides the background
        // design.
        if (nVisibility == View.GONE) {
            hideInterface()
            mBgDesign?.visibility = View.VISIBLE
        } else {
            mBgDesign?.visibility = View.GONE
        }
    }

    //-------------------------------------------------------
    // Manage Interface
    //-------------------------------------------------------

    protected fun hideInterface() {
        // Flags are reset first, then the controller is disabled, and sendToXml runs last, after
        // every flag has been cleared.
        hideMenuOptions()
        hideControls()
        hideMenu()
        sendToXml()
    }

    private fun hideMenuOptions() {
        sendLogs(this::class.java, "hideMenuOptions")

        // Panels are closed in both orientation sets, so no panel stays open whichever layout is
        // active. The option buttons rely on this to leave exactly one panel open.
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowAudioTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowVideoTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowSubtitleTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowEpisodesOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowRationOptions = View.GONE

        mPlayerInput.mPlayerData.mControlsForLandscape.mShowAudioTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowVideoTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowSubtitleTracksOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowEpisodesOptions = View.GONE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowRationOptions = View.GONE
    }

    private fun hideControls() {
        sendLogs(this::class.java, "hideControls")
        // mShowMenu holds a View visibility constant, while the two flags above are booleans.
        mPlayerInput.mPlayerData.mShowMainMenuBottom = false
        mPlayerInput.mPlayerData.mShowProgressMenu = false
        mPlayerInput.mPlayerData.mShowMenu = View.GONE
    }

    private fun hideMenu() {
        sendLogs(this::class.java, "hideMenu")
        // With useController false, touches no longer bring the controller back. hideController
        // then removes one that is already on screen.
        mPlayerView.useController = false
        mPlayerView.hideController()
    }

    private fun showMenu() {
        // The menu is shown only while playback is in APPLICATION; in any other mode the call does
        // nothing. Order matters: the flag is set, manageViews pushes all flags to the views, and
        // only then is the controller enabled, given its timeout and shown. A null player
        // interface only logs PLAYER_VIEW_015.
        if (mPlayerInterface != null) {
            if (mPlayerInterface!!.currentPlayingIn == PlayingIn.APPLICATION) {
                mPlayerInput.mPlayerData.mShowMenu = View.VISIBLE
                manageViews()
                mPlayerView.useController = true
                checkTalkbackAndSetControllerTimeout(mPlayerView)
                mPlayerView.showController()
            }
        } else {
            logError(ErrorCodes.PLAYER_VIEW_015, mContext.resources.getString(R.string.player_error_009))
        }
    }

    protected fun manageViews() {
        // Applies every flag in mPlayerData to the menu views. It needs mMenuOptions to be set,
        // and otherwise logs PLAYER_VIEW_016 without changing any view.
        mMenuOptions?.let { menu ->
            manageViewsDelegate(menu, mPlayerInput.mPlayerData)
        } ?: run {
            logError(ErrorCodes.PLAYER_VIEW_016, mContext.resources.getString(R.string.player_error_012))
        }
    }

    //-------------------------------------------------------
    // actions / events
    //-------------------------------------------------------

    fun onPlayerButtonPip() {
        sendLogs(this::class.java,"onPlayerButtonPip")
        // PictureInPictureParams and enterPictureInPictureMode need API 26 (O). Below that the
        // button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mInterface?.let { interf ->
                val activity = interf.activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // return@let only leaves the let block. Without the PiP system feature,
                    // nothing happens and no error is logged.
                    if (!activity.packageManager
                            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        return@let
                    }
                    val params = PictureInPictureParams.Builder()
                    // The hint uses this view's visible bounds in window coordinates.
                    val rect = Rect()
                    // The view's visible bounds in window coordinates become the source rect hint
                    // for the transition into PiP.
                    getGlobalVisibleRect(rect)
                    params.setSourceRectHint(rect)
                    // The mode is set to PIP before hideInterface, so later showMenu calls stay
                    // suppressed while in PiP. A missing player interface is logged, but PiP is
                    // still entered.
                    mPlayerInterface?.let { pi ->
                        pi.currentPlayingIn = PlayingIn.PIP
                    } ?: run {
                        sendLogs(this::class.java, "onPlayerButtonPip : nPlayerInterface null")
                        logError(ErrorCodes.PLAYER_VIEW_017, mContext.resources.getString(R.string.player_error_009))
                    }
                    hideInterface()
                    // The PiP window actions come from the activity's createPipActions extension.
                    params.setActions(activity.createPipActions())
                    activity.enterPictureInPictureMode(params.build())
                }
            } ?: run {
                sendLogs(this::class.java, "onPlayerButtonPip : nInterface null")
                logError(ErrorCodes.PLAYER_VIEW_018, mContext.resources.getString(R.string.player_error_011))
            }
        }
    }

    fun onPlayerButtonFullScreen() {
        mInterface?.let { interf ->
            val activity = interf.activity
            // Toggles orientation: any non-portrait value (landscape or undefined) switches to
            // sensor portrait, and portrait switches to sensor landscape. The sensor variants
            // allow either direction of that orientation. With no mInterface, nothing happens and
            // nothing is logged.
            if (activity.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }

    fun onPlayerButtonRation() {
        sendLogs(this::class.java, "onPlayerButtonRation")
        // This is the shared option-button pattern: close every panel, open the aspect (ration)
        // panel in both orientation sets, then showMenu so manageViews applies it.
        hideMenuOptions()
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowRationOptions = View.VISIBLE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowRationOptions = View.VISIBLE
        showMenu()
    }

    fun onPlayerButtonReset() {
        // The reload flag is cleared and the interface hidden before resetInput runs.
        mPlayerInput.mPlayerData.mShowReloadButton = false
        hideInterface()
        resetInput()
    }

    fun onPlayerTapToCloseMenus() {
        // Only posts CLOSE_MENU to the status holder; no view is hidden here.
        mPlayerInput.mPlayerLog.mStatus.value = StatusStates.CLOSE_MENU
    }

    fun onPlayerButtonRationFill() {
        sendLogs(this::class.java, "onPlayerButtonRationFill")
        hideMenuOptions()
        // FILL stretches the video to the whole view and ignores its aspect ratio. The panel is
        // closed without calling showMenu.
        mPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    fun onPlayerButtonRationFit() {
        sendLogs(this::class.java, "onPlayerButtonRationFit")
        hideMenuOptions()
        // FIT keeps the video's aspect ratio, leaving empty bands where the shapes differ.
        mPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    fun onPlayerButtonAudioTracks() {
        sendLogs(this::class.java, "onPlayerButtonAudioTracks")
        hideMenuOptions()
        // Opens the audio track panel in both orientations; the panel content comes from
        // prepareTracksLayout.
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowAudioTracksOptions = View.VISIBLE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowAudioTracksOptions = View.VISIBLE
        showMenu()
    }

    fun onPlayerButtonSubtitleTracks() {
        sendLogs(this::class.java, "onPlayerButtonSubtitleTracks")
        hideMenuOptions()
        // Opens the subtitle track panel in both orientations.
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowSubtitleTracksOptions = View.VISIBLE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowSubtitleTracksOptions = View.VISIBLE
        showMenu()
    }

    fun onPlayerButtonVideoTracks() {
        sendLogs(this::class.java, "onPlayerButtonSubtitleTracks")
        hideMenuOptions()
        // Opens the video track panel in both orientations.
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowVideoTracksOptions = View.VISIBLE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowVideoTracksOptions = View.VISIBLE
        showMenu()
    }

    fun onPlayerButtonEpisodes() {
        sendLogs(this::class.java, "onPlayerButtonEpisodes")
        hideMenuOptions()
        // Opens the episodes panel, whose lists prepareSeasonsAndEpisodes fills.
        mPlayerInput.mPlayerData.mControlsForPortrait.mShowEpisodesOptions = View.VISIBLE
        mPlayerInput.mPlayerData.mControlsForLandscape.mShowEpisodesOptions = View.VISIBLE

        showMenu()
    }

    fun onPlayerClicked() {
        sendLogs(this::class.java, "onPlayerClicked ")
        mPlayerInterface?.let {
            // The ad container is re-laid out on every tap with a player present. While a DAI ad
            // period is running, the tap does not open the menu. With no player interface, the
            // menu status is posted unconditionally.
            mPlayerAdUiContainer.requestLayout()
            // check Ad activity before
            if (it.adPeriodActivity != PlayerAdStatus.DAI_STARTED) {
                mPlayerInput.mPlayerLog.mStatus.value = StatusStates.OPEN_MENU
            }
        } ?: run {
            mPlayerInput.mPlayerLog.mStatus.value = StatusStates.OPEN_MENU
        }
    }

    fun onPlayerButtonPause() {
        // Pause and play delegate to the player interface and do nothing when it is null.
        mPlayerInterface?.onPause()
    }

    fun onPlayerButtonPlay() {
        mPlayerInterface?.onPlay()
    }

    protected fun showInterface() {
        // The order is required: flags are computed first, initMenu sets mMenuOptions, and
        // showMenu's manageViews needs both.
        showControls()
        initMenu()
        showMenu()
    }

    private fun showControls() {
        // There are four cases. In APPLICATION mode and not buffering, idle or ended, controls are
        // shown. In ENDED, in any mode, only reload is shown. In IDLE, every button is hidden.
        // Otherwise, for example while buffering, the flags keep their previous values. A null
        // player interface logs PLAYER_VIEW_019 and changes nothing.
        mPlayerInterface?.let { playerInterface ->
            mPlayerInput.mPlayerData.let { data ->
                if (playerInterface.currentPlayingIn == PlayingIn.APPLICATION
                    && playerInterface.playbackState != Player.STATE_BUFFERING
                    && playerInterface.playbackState != Player.STATE_IDLE
                    && playerInterface.playbackState != Player.STATE_ENDED) {

                    // During an inline pre-roll, the progress, seek and episode flags are left as
                    // they were.
                    if (!mPlayerInput.mIsPreRollInLine) {
                        if(data.mActivateMainMenuBottom) {
                            data.mShowMainMenuBottom = true
                        }
                        // Progress and seek buttons appear only for VOD. Episodes also need the
                        // per-orientation activation flag. Example: a RADIO stream gets all of
                        // these set to false.
                        data.mShowProgressMenu = mPlayerInput.mType == StreamType.VOD

                        data.mControlsForLandscape.mShowBackwardButton = mPlayerInput.mType == StreamType.VOD
                        data.mControlsForLandscape.mShowForwardButton = mPlayerInput.mType == StreamType.VOD
                        data.mControlsForLandscape.mShowEpisodesButton = mPlayerInput.mType == StreamType.VOD &&
                                data.mControlsForLandscape.mActivateEpisodesButton

                        data.mControlsForPortrait.mShowBackwardButton = mPlayerInput.mType == StreamType.VOD
                        data.mControlsForPortrait.mShowForwardButton = mPlayerInput.mType == StreamType.VOD
                        data.mControlsForPortrait.mShowEpisodesButton = mPlayerInput.mType == StreamType.VOD &&
                                data.mControlsForPortrait.mActivateEpisodesButton
                    }

                    // The play/pause pair mirrors isPlaying, so exactly one of the two is shown in
                    // each orientation.
                    if (playerInterface.isPlaying()) {
                        data.mControlsForLandscape.mShowPauseButton = true
                        data.mControlsForLandscape.mShowPlayButton = false

                        data.mControlsForPortrait.mShowPauseButton = true
                        data.mControlsForPortrait.mShowPlayButton = false
                    } else {
                        data.mControlsForLandscape.mShowPauseButton = false
                        data.mControlsForLandscape.mShowPlayButton = true

                        data.mControlsForPortrait.mShowPauseButton = false
                        data.mControlsForPortrait.mShowPlayButton = true
                    }

                    data.mShowReloadButton = false

                    // Track buttons follow the mHas* track flags, and feature buttons follow the
                    // mActivate* configuration for the same orientation.
                    data.mControlsForPortrait.mShowAudioTracksButton =
                        data.mControlsForPortrait.mHasAudioTracks
                    data.mControlsForPortrait.mShowVideoTracksButton =
                        data.mControlsForPortrait.mHasVideoTracks
                    data.mControlsForPortrait.mShowSubtitleTracksButton =
                        data.mControlsForPortrait.mHasSubtitleTracks
                    data.mControlsForPortrait.mShowPipButton =
                        data.mControlsForPortrait.mActivatePipButton
                    data.mControlsForPortrait.mShowFullScreenButton =
                        data.mControlsForPortrait.mActivateFullScreenButton
                    data.mControlsForPortrait.mShowRationButton =
                        data.mControlsForPortrait.mActivateRationButton
                    data.mControlsForPortrait.mShowCastButton =
                        data.mControlsForPortrait.mActivateCastButton

                    data.mShowReloadButton = false

                    data.mControlsForLandscape.mShowAudioTracksButton =
                        data.mControlsForLandscape.mHasAudioTracks
                    data.mControlsForLandscape.mShowVideoTracksButton =
                        data.mControlsForLandscape.mHasVideoTracks
                    data.mControlsForLandscape.mShowSubtitleTracksButton =
                        data.mControlsForLandscape.mHasSubtitleTracks
                    data.mControlsForLandscape.mShowPipButton =
                        data.mControlsForLandscape.mActivatePipButton
                    data.mControlsForLandscape.mShowFullScreenButton =
                        data.mControlsForLandscape.mActivateFullScreenButton
                    data.mControlsForLandscape.mShowRationButton =
                        data.mControlsForLandscape.mActivateRationButton
                    data.mControlsForLandscape.mShowCastButton =
                        data.mControlsForLandscape.mActivateCastButton


                    data.mShowReloadButton = false
                    // The channel list and top bar appear only outside portrait, and only when
                    // activated. A null mInterface logs PLAYER_VIEW_019 and leaves both flags
                    // unchanged.
                    mInterface?.let { interf ->
                        if (interf.activity.resources.configuration.orientation !=
                            Configuration.ORIENTATION_PORTRAIT
                        ) {
                            data.mShowChannelList = data.mActivateChannelsList
                            data.mShowTopBar = data.mActivateTopBar
                        } else {
                            data.mShowChannelList = false
                            data.mShowTopBar = false
                        }
                    } ?: run {
                        logError(ErrorCodes.PLAYER_VIEW_019, mContext.resources.getString(R.string.player_error_009))
                    }
                } else if (playerInterface.playbackState == Player.STATE_ENDED) {
                    // When playback has ended, the bottom menu and the VOD progress bar can stay.
                    // Every control button is hidden in both orientations, and only reload is
                    // offered.
                    if(data.mActivateMainMenuBottom) {
                        data.mShowMainMenuBottom = true
                    }
                    data.mShowProgressMenu = mPlayerInput.mType == StreamType.VOD

                    data.mShowReloadButton = true

                    data.mControlsForPortrait.mShowPauseButton = false
                    data.mControlsForPortrait.mShowPlayButton = false
                    data.mControlsForPortrait.mShowBackwardButton = false
                    data.mControlsForPortrait.mShowForwardButton = false
                    data.mControlsForPortrait.mShowSubtitleTracksButton = false
                    data.mControlsForPortrait.mShowAudioTracksButton = false
                    data.mControlsForPortrait.mShowVideoTracksButton = false
                    data.mControlsForPortrait.mShowPipButton = false
                    data.mControlsForPortrait.mShowFullScreenButton = false
                    data.mControlsForPortrait.mShowRationButton = false
                    data.mControlsForPortrait.mShowCastButton = false

                    data.mShowChannelList = false

                    data.mShowReloadButton = true

                    data.mControlsForLandscape.mShowPauseButton = false
                    data.mControlsForLandscape.mShowPlayButton = false
                    data.mControlsForLandscape.mShowBackwardButton = false
                    data.mControlsForLandscape.mShowForwardButton = false
                    data.mControlsForLandscape.mShowSubtitleTracksButton = false
                    data.mControlsForLandscape.mShowAudioTracksButton = false
                    data.mControlsForLandscape.mShowVideoTracksButton = false
                    data.mControlsForLandscape.mShowPipButton = false
                    data.mControlsForLandscape.mShowFullScreenButton = false
                    data.mControlsForLandscape.mShowRationButton = false
                    data.mControlsForLandscape.mShowCastButton = false

                    data.mShowChannelList = false
                    data.mShowReloadButton = true
                } else if (playerInterface.playbackState == Player.STATE_IDLE) {
                    // When idle, the bottom menu follows the same pre-roll and activation rule as
                    // the ready case. Progress and every control button are hidden.
                    if(!mPlayerInput.mIsPreRollInLine && data.mActivateMainMenuBottom) {
                        data.mShowMainMenuBottom = true
                    }

                    data.mShowProgressMenu = false

                    data.mShowReloadButton = false

                    data.mControlsForPortrait.mShowPlayButton = false
                    data.mControlsForPortrait.mShowPauseButton = false
                    data.mControlsForPortrait.mShowBackwardButton = false
                    data.mControlsForPortrait.mShowForwardButton = false
                    data.mControlsForPortrait.mShowSubtitleTracksButton = false
                    data.mControlsForPortrait.mShowAudioTracksButton = false
                    data.mControlsForPortrait.mShowVideoTracksButton = false
                    data.mControlsForPortrait.mShowPipButton = false
                    data.mControlsForPortrait.mShowFullScreenButton = false
                    data.mControlsForPortrait.mShowRationButton = false
                    data.mControlsForPortrait.mShowCastButton = false

                    data.mShowChannelList = false
                    data.mShowReloadButton = true

                    data.mControlsForLandscape.mShowPlayButton = false
                    data.mControlsForLandscape.mShowPauseButton = false
                    data.mControlsForLandscape.mShowBackwardButton = false
                    data.mControlsForLandscape.mShowForwardButton = false
                    data.mControlsForLandscape.mShowSubtitleTracksButton = false
                    data.mControlsForLandscape.mShowAudioTracksButton = false
                    data.mControlsForLandscape.mShowVideoTracksButton = false
                    data.mControlsForLandscape.mShowPipButton = false
                    data.mControlsForLandscape.mShowFullScreenButton = false
                    data.mControlsForLandscape.mShowRationButton = false
                    data.mControlsForLandscape.mShowCastButton = false

                    data.mShowChannelList = false
                    data.mShowReloadButton = true
                }
            }
        } ?: run {
            // This error code is the same one used when mInterface is missing above.
            logError(ErrorCodes.PLAYER_VIEW_019, mContext.resources.getString(R.string.player_error_009))
        }
    }

    //-------------------------------------------------------
    // menu
    //-------------------------------------------------------

    fun initMenuControler() {
        // Both auto-show and hide-on-touch are disabled, so the controller appears only through
        // showMenu. The controller visibility listener routes into onVisibilityChanged.
        val view = mBinding.root.findViewById<PlayerView>(R.id.mPlayerView)
        view.controllerHideOnTouch = false
        view.controllerAutoShow = false
        loadData()
        setListeners()
        view.setControllerVisibilityListener(this)
        mMenuOptions = view
        // This runs after mMenuOptions is assigned, because it reads mMenuOptions to find the list
        // views.
        prepareSeasonsAndEpisodes()
    }

    private fun initMenu() {
        sendLogs(this::class.java, "initMenu")
        // Performs the same PlayerView setup as initMenuControler, but without the season and
        // episode lists, and adds the radio presets below. It is called on every showInterface.
        val view = mBinding.root.findViewById<PlayerView>(R.id.mPlayerView)
        view.controllerHideOnTouch = false
        view.controllerAutoShow = false
        loadData()
        setListeners()
        view.setControllerVisibilityListener(this)
        mMenuOptions = view
        // radio presets
        if (mPlayerInput.mType == StreamType.RADIO) {
            // For radio, mDefaultBg becomes the PlayerView's default artwork, shown when the media
            // supplies none. It is skipped when mDefaultBg is null.
            mMenuOptions?.let { m ->
                mPlayerInput.mPlayerData.mDefaultBg?.let { bg ->
                    m.defaultArtwork = bg
                }
            }
        }
        // radio presets 2
        if (mPlayerInput.mType == StreamType.RADIO) {
            // For radio with a non-empty image string, that string is parsed as a URI and loaded
            // into the mIcon view inside mBgDesign.
            mBgDesign?.let { design ->
                if(mPlayerInput.mAssetData.mRadioImage.isNotEmpty()) {
                    val icon = design.findViewById<SimpleDraweeView>(R.id.mIcon)
                    icon.setImageURI(Uri.parse(mPlayerInput.mAssetData.mRadioImage))
                }
            }
        }
    }

    //-------------------------------------------------------
    // Accessibility
    //-------------------------------------------------------

    /**
     * Check if we are running in talkback mode,
     * and if yes then change the timeout, or it will not work correctly.
     */
    private fun checkTalkbackAndSetControllerTimeout(nPlayerView: PlayerView) {
        // AccessibilityManager.isEnabled is true when any accessibility service is on, not only
        // TalkBack. A timeout of 0 keeps the PlayerView controller visible until it is hidden
        // explicitly.
        val accessibilityManager =
            mContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            // We run in talkback mode. Now we have to change the standard timeout,
            // or the controls will be gone before talkback is able to interact with
            // them.
            nPlayerView.controllerShowTimeoutMs = 0
        }
    }

}
