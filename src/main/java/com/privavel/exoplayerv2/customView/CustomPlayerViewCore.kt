/*
 * Hosts a media3 player in a layout and moves playback between the app and Chromecast.
 * restartServicePlayer asks for a MediaController bound to PlayerService. When that future
 * completes, setController stores the connected controller in mTempInstance and sets the status to
 * START. start must run after that, because the in-app paths hand mTempInstance to a preroll, DAI
 * or simple-stream manager; when a cast session is already connected, start sends the input to the
 * receiver instead. All steps share mPlayerInput: its flags pick the path, its log collects errors
 * and status, and its data is pushed into the binding that matchViews and sendToXml pick by
 * mPlayerInput.mLayout. Errors shown through showError start a MenuTimer countdown, and the
 * countdown's tag decides whether the input is reset and the connection rebuilt.
 */
package com.privavel.exoplayerv2.customView

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.episodes.AdapterEpisodes
import com.privavel.exoplayerv2.customView.listener.CustomPlayerFirebaseDebugging
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface
import com.privavel.exoplayerv2.databinding.PlayerActivityBinding
import com.privavel.exoplayerv2.databinding.PlayerPodcastBinding
import com.privavel.exoplayerv2.databinding.PlayerRadioBinding
import com.privavel.exoplayerv2.databinding.PlayerRadioSimpleBinding
import com.privavel.exoplayerv2.databinding.PlayerVhMp4Binding
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.ErrorSender
import com.privavel.exoplayerv2.engine.PlayerState
import com.privavel.exoplayerv2.engine.PlayingIn
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.engine.cast.CustomCast
import com.privavel.exoplayerv2.engine.cast.CustomCastBase
import com.privavel.exoplayerv2.engine.cast.PlayerLayout
import com.privavel.exoplayerv2.engine.cast.listeners.event.CastEventEvent
import com.privavel.exoplayerv2.engine.cast.listeners.manager.CastSessionManagerEvent
import com.privavel.exoplayerv2.engine.cast.listeners.session.CastSessionAvailabilityEvent
import com.privavel.exoplayerv2.engine.model.PlayerErrorMessage
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerSeason
import com.privavel.exoplayerv2.engine.notification.PlayerService
import com.privavel.exoplayerv2.engine.player.cast.CastingContinue
import com.privavel.exoplayerv2.engine.player.core.ToolsManager
import com.privavel.exoplayerv2.engine.player.dai.DaiManager
import com.privavel.exoplayerv2.engine.player.helpers.MenuTimer
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface
import com.privavel.exoplayerv2.engine.player.preroll.PreRollManager
import com.privavel.exoplayerv2.engine.player.simple.SimpleManager
import com.privavel.exoplayerv2.tools.extensions.model.addOnScrollListener
import com.privavel.exoplayerv2.tools.extensions.model.extractTracks
import com.privavel.exoplayerv2.tools.extensions.model.setUpRecyclerView

/**
 * Abstract base of the player view. It is also the cast listener passed to CustomCast in
 * initChromecast and the MenuTimer listener for error countdowns, so cast errors and timer ticks
 * come back through the overrides below. mPlayerInput and mBinding must be set before nearly every
 * method is called, since most of them read these without a check.
 */
abstract class CustomPlayerViewCore constructor(
    protected val mContext: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(mContext, attrs),
    LifecycleObserver,
    DefaultLifecycleObserver,
    CustomCastBase.CustomExoPlayerCastInterface,
    PlayerView.ControllerVisibilityListener,
    MenuTimer.Interface {

    // MARK: Inits
    lateinit var mPlayerInput               : PlayerInput
    /**
     * Generic binding; matchViews and sendToXml cast it to the concrete class for
     * mPlayerInput.mLayout, and the safe casts skip a binding of any other class without notice.
     */
    lateinit var mBinding                   : ViewDataBinding
    /**
     * Set only by initChromecast; while it is null, fromCastConnected logs PLAYER_VIEW_008 instead
     * of casting.
     */
    var mCast                               : CustomCast?=null
    /**
     * Supplies the activity used for the session token and for cast setup; while it is null,
     * startMediaSession requests no controller at all.
     */
    var mInterface                          : CustomPlayerInterface?=null
    /**
     * Interface of the active playback manager, replaced by each start path; the cast, error and
     * stop handlers act on it and log an error when it is null.
     */
    var mPlayerInterface                    : PlayerInterface?=null
    /**
     * Kept after a DAI start so resetInput can release its ads loader before reconnecting.
     */
    var mDaiManager                         : DaiManager?=null
    /**
     * Kept after a preroll start so resetInput can release its ads loader before reconnecting.
     */
    private var mPrerollManager             : PreRollManager?=null
    /**
     * True from a successful setController until the next restartServicePlayer; here it is only
     * reported in debug events.
     */
    var mIsMediaServiceBound                : Boolean = false
    lateinit var mLife                      : Lifecycle
    /**
     * Non-null while an error countdown runs; outputError starts a new countdown only when this is
     * null, and onTimerFinish clears it.
     */
    var mCountDown                          : MenuTimer? = null
    /**
     * Receives a debug event at each step of the controller connection and teardown.
     */
    var mDebuggingFirebaseInterface         : CustomPlayerFirebaseDebugging? = null

    // -----------------------------------------------------------------------------------------------------------------
    // # Init service for listener
    lateinit var              mPlayerService      : PlayerService
    /**
     * Pending or completed connection to PlayerService's session; startMediaSession replaces and
     * releases it, doUnbindService releases it.
     */
    protected var             mMediaController     : ListenableFuture<MediaController>?=null
    /**
     * Controller from the last completed connection; startInApp hands it to every in-app manager
     * with a non-null assertion.
     */
    var                       mTempInstance        : MediaController? = null
    /**
     * Assigned by matchViews from the current binding; reading it before that throws, as with the
     * other lateinit views.
     */
    lateinit var              mPlayerView          : PlayerView

    // -----------------------------------------------------------------------------------------------------------------
    // # Layout Innit
    lateinit var mPlayerAdUiContainer   : ViewGroup
    /**
     * Receives the countdown text written by onTimerTick.
     */
    lateinit var mErrorRetry            : TextView
    /**
     * Shows the name of the newest logged error code, written by outputError.
     */
    lateinit var mErrorCode             : TextView
    /**
     * Made visible while the receiver plays and hidden again when the cast session is ending.
     */
    lateinit var mMessageOutput         : TextView

    // -----------------------------------------------------------------------------------------------------------------
    // # Menu Ref
    var mMenuOptions        : PlayerView? = null
    /**
     * Only the RADIO layout assigns this, so it stays null for every other layout.
     */
    var mBgDesign           : ConstraintLayout? = null



    // -----------------------------------------------------------------------------------------------------------------
    // # This is a dirty method in order to match the correct view
    fun matchViews(){
        // Copies the view references out of the binding that fits the layout. Each branch needs
        // mBinding to be of the matching class. Otherwise the safe cast gives null, the lateinit
        // views stay unassigned, and later reads of mPlayerView or the error views throw.
        sendLogs(javaClass,"*) matchViews()")
        when (mPlayerInput.mLayout) {
            PlayerLayout.VH_MP4 -> {
                (mBinding as? PlayerVhMp4Binding)?.apply {
                    this@CustomPlayerViewCore.mPlayerView = this.mPlayerView
                    this@CustomPlayerViewCore.mPlayerAdUiContainer = this.mPlayerAdUiContainer
                    this@CustomPlayerViewCore.mErrorRetry = this.mErrorRetry
                    this@CustomPlayerViewCore.mMessageOutput = this.mMessageOutput
                    this@CustomPlayerViewCore.mErrorCode = this.mErrorCode
                }
            }
            PlayerLayout.RADIO -> {
                (mBinding as? PlayerRadioBinding)?.apply {
                    this@CustomPlayerViewCore.mPlayerView = this.mPlayerView
                    this@CustomPlayerViewCore.mPlayerAdUiContainer = this.mPlayerAdUiContainer
                    this@CustomPlayerViewCore.mErrorRetry = this.mErrorRetry
                    this@CustomPlayerViewCore.mMessageOutput = this.mMessageOutput
                    this@CustomPlayerViewCore.mErrorCode = this.mErrorCode
                    this@CustomPlayerViewCore.mBgDesign = this.mBgDesign
                }
            }
            PlayerLayout.RADIO_SIMPLE -> {
                (mBinding as? PlayerRadioSimpleBinding)?.apply {
                    this@CustomPlayerViewCore.mPlayerView = this.mPlayerView
                    this@CustomPlayerViewCore.mPlayerAdUiContainer = this.mPlayerAdUiContainer
                    this@CustomPlayerViewCore.mErrorRetry = this.mErrorRetry
                    this@CustomPlayerViewCore.mMessageOutput = this.mMessageOutput
                    this@CustomPlayerViewCore.mErrorCode = this.mErrorCode
                }
            }
            PlayerLayout.PODCAST -> {
                (mBinding as? PlayerPodcastBinding)?.apply {
                    this@CustomPlayerViewCore.mPlayerView = this.mPlayerView
                    this@CustomPlayerViewCore.mPlayerAdUiContainer = this.mPlayerAdUiContainer
                    this@CustomPlayerViewCore.mErrorRetry = this.mErrorRetry
                    this@CustomPlayerViewCore.mMessageOutput = this.mMessageOutput
                    this@CustomPlayerViewCore.mErrorCode = this.mErrorCode
                }
            }
            else -> {
                (mBinding as? PlayerActivityBinding)?.apply {
                    this@CustomPlayerViewCore.mPlayerView = this.mPlayerView
                    this@CustomPlayerViewCore.mPlayerAdUiContainer = this.mPlayerAdUiContainer
                    this@CustomPlayerViewCore.mErrorRetry = this.mErrorRetry
                    this@CustomPlayerViewCore.mMessageOutput = this.mMessageOutput
                    this@CustomPlayerViewCore.mErrorCode = this.mErrorCode
                }
            }
        }
    }


    /**
     *
     * # General error handling
     * - push to controller to be displayed
     *
     */
    protected fun logError(nErrorCode: ErrorCodes, nErrorMessage: String){
        // Errors raised before mPlayerInput exists are dropped. Each new message is appended, so
        // outputError always shows the latest one, and the status change lets observers of mStatus
        // react.
        if(isInputInitialized()){
            mPlayerInput.mPlayerLog.mErrorMessage.add(
                PlayerErrorMessage(nErrorCode, nErrorMessage,
                ErrorSender.PLAYER_VIEW)
            )
            mPlayerInput.mPlayerLog.mStatus.value = StatusStates.ERROR_MESSAGE
        }

    }

    /**
     * Works like logError, but tags the entry as coming from the cast side.
     */
    private fun logErrorCast(nErrorCode: ErrorCodes, nErrorMessage: String){
        if(isInputInitialized()){
            mPlayerInput.mPlayerLog.mErrorMessage.add(
                PlayerErrorMessage(nErrorCode, nErrorMessage,
                ErrorSender.CAST)
            )
            mPlayerInput.mPlayerLog.mStatus.value = StatusStates.ERROR_MESSAGE
        }
    }

    /**
     * Forces a new connection. The bound flag is cleared first, and setController sets it again
     * once the new controller arrives. resetInput, onDaiError and onPreRollError all rebuild the
     * session this way.
     */
    protected fun restartServicePlayer(){
        mIsMediaServiceBound = false
        mDebuggingFirebaseInterface?.sendFirebaseEvent("restartServicePlayer ${mIsMediaServiceBound}")
        startMediaSession()
    }

    // -----------------------------------------------------------------------------------------------------------------
    // # Service Part
    protected fun getController(): MediaController? {
        // Also returns null while the future is still running, or when no connection was ever
        // requested.
        mMediaController?.let {
            if (it.isDone) {
                // A failed or cancelled connection gives no controller.
                val tempInstance = runCatching { it.get() }.getOrNull()
                if (tempInstance != null) return tempInstance
            }
        }
        return null
    }

    /**
     *
     * # Will start the main service for the player => it will bind the interface
     *
     */
    private fun startMediaSession(){
        // The token points at PlayerService through the activity from mInterface.
        mDebuggingFirebaseInterface?.sendFirebaseEvent("startMediaSession ${mIsMediaServiceBound}")
        mInterface?.also {
            val sessionToken = SessionToken(it.getActivity(),
                ComponentName(it.getActivity(), PlayerService::class.java)
            )
            val lPreviousController = mMediaController
            mMediaController = MediaController.Builder(it.getActivity(), sessionToken).buildAsync()
            // The previous controller is released once the new one is asked for, so only the new
            // one stays connected to the session.
            lPreviousController?.let { MediaController.releaseFuture(it) }
            mMediaController?.also {
                // directExecutor runs setController on the thread that completes the future, right
                // after the connection result arrives.
                it.addListener({ setController() }, MoreExecutors.directExecutor())
            }
        }
    }


    /**
     *
     * # Intern listener
     *
     */
    private fun setController(){
        // Runs once for each connection attempt. If the future failed or was cancelled,
        // getController yields null and the method returns early, so the status is unchanged and
        // the bound flag stays false.
        mDebuggingFirebaseInterface?.sendFirebaseEvent("setController 1:${mIsMediaServiceBound}")
        mMediaController?.also {
            mDebuggingFirebaseInterface?.sendFirebaseEvent("setController 2 - ${it.isDone}/${it.isCancelled}")

        }
        mDebuggingFirebaseInterface?.sendFirebaseEvent("setController 3:${mIsMediaServiceBound}")

        val tempInstance = getController() ?: return
        mDebuggingFirebaseInterface?.sendFirebaseEvent("setController 4:${mIsMediaServiceBound}")

        mTempInstance = tempInstance
        // Autoplay is the default, and it stays that way when a preroll is in line.
        tempInstance.playWhenReady = true

        // Without a preroll, the stored playWhenReady choice is applied once and then consumed by
        // resetting it to false. Example: with mPlayWhenReady true, the first controller
        // autoplays; a second connection without resetInput starts paused.
        if(!mPlayerInput.mIsPreRollInLine){
            tempInstance.playWhenReady = mPlayerInput.mPlayerData.mPlayWhenReady
            mPlayerInput.mPlayerData.mPlayWhenReady = false
        }
        // START is set only after mTempInstance holds the connected controller, which every
        // startInApp path depends on.
        mPlayerInput.mPlayerLog.mStatus.value = StatusStates.START
        mDebuggingFirebaseInterface?.sendFirebaseEvent("setController 5 - ${tempInstance.isConnected}/${tempInstance.connectedToken}")
        mIsMediaServiceBound = true
        mDebuggingFirebaseInterface?.sendFirebaseEvent("startMediaSessionListener ${mIsMediaServiceBound}")


    }

    /**
     * Called only from forceStopFinal, and only when the stop comes from outside.
     */
    private fun doUnbindService() {
        mMediaController?.also {
            mDebuggingFirebaseInterface?.sendFirebaseEvent("doUnbindService $mIsMediaServiceBound")
            // Only a connected controller gets the custom command; one still connecting, or whose
            // connection failed, is just released. The command is sent before releaseFuture,
            // because releasing disconnects the controller.
            val controller = getController()

            val shootDownSession = SessionCommand("shoot_down_media_controller", Bundle.EMPTY)
            controller?.sendCustomCommand(shootDownSession, Bundle.EMPTY)
            MediaController.releaseFuture(it)
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // # Start player stack
    /**
     *
     * - starting the player stack based om settings
     *   - will enter after the complete start stack is initialized
     *
     */
    protected fun start(){
        mDebuggingFirebaseInterface?.sendFirebaseEvent("startPlayer ${mIsMediaServiceBound}")
        // -------------------------------------------------------------------------------------------------------------
        // # Are we casting ?
        if(CustomCast.getInstance().getCastState(mContext)==CastState.CONNECTED){
            // Only a cast input goes to the receiver; a non-cast input plays in the app even while
            // a session is connected.
            if(mPlayerInput.mIsCast){
                if(mCast!=null){
                    mCast?.startCasting(mContext,mPlayerInput)
                }else{
                    // This view has no CustomCast, so playback attaches to the running session
                    // through CastingContinue, and CAST_REINIT tells observers about it.
                    mPlayerInterface = CastingContinue(mContext, mPlayerView, mPlayerInput)
                        .getCurrentPlayerInterface()
                    mPlayerInput.mPlayerLog.mStatus.value = StatusStates.CAST_REINIT
                }
            }else{
                startInApp()
            }
            return
        }
        sendLogs(javaClass,"*) --> will start in application")
        startInApp()

    }

    /**
     *
     * Logic for radio/podcast with following setup :
     * - preroll
     * - Dai
     * - simple stream
     *
     */
    private fun startInApp(){
        // The flags are checked in the order preroll, DAI, simple stream, so a preroll wins when
        // several are set. Every path asserts mTempInstance is non-null, so this must run after
        // setController has stored a controller, or it throws.
        if(mPlayerInput.mIsPreRollInLine){
            sendLogs(javaClass,"*) --> will start preroll")
            val preRollManager = PreRollManager(mContext,mPlayerView, mPlayerInput)
            mPlayerInterface = preRollManager.getCurrentPlayerInterface()
            preRollManager.mPlayerInterface.also {
                it.setPlayerState(PlayerState.FOREGROUND)
                it.setCurrentPlayingIn(PlayingIn.APPLICATION)
                it.setPlayerFromService(mTempInstance!!)
            }
            preRollManager.init()
            mPrerollManager = preRollManager
        }else if(mPlayerInput.mIsDaiInLine){
            sendLogs(javaClass,"*) --> will start DAI")
            val daiManager = DaiManager(mContext,mPlayerView, mPlayerAdUiContainer, mPlayerInput)
            mPlayerInterface = daiManager.getCurrentPlayerInterface()
            daiManager.mPlayerInterface.also {
                it.setDaiAdsManager(daiManager)
                it.setPlayerState(PlayerState.FOREGROUND)
                it.setCurrentPlayingIn(PlayingIn.APPLICATION)
                it.setPlayerFromService(mTempInstance!!)
            }
            daiManager.init()
            mDaiManager = daiManager
        }else if(mPlayerInput.mIsSimpleStream){
            sendLogs(javaClass,"*) --> will start simple stream")
            val simpleManager = SimpleManager(mContext,mPlayerView, mPlayerInput)
            mPlayerInterface = simpleManager.getCurrentPlayerInterface()
            mPlayerInterface?.also {
                it.setPlayerState(PlayerState.FOREGROUND)
                it.setCurrentPlayingIn(PlayingIn.APPLICATION)
                it.setPlayerFromService(mTempInstance!!)
            }
            // Unlike the other two paths, the simple manager is not stored, so resetInput has no
            // loader to release for it.
            simpleManager.init()
        }else{
            // None of the three flags is set. PLAYER_VIEW_001 is one of the codes that outputError
            // answers with the 10-second reset countdown.
            logError(ErrorCodes.PLAYER_VIEW_001, mContext.resources.getString(R.string.player_error_008))
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    // # Router for xml
    /**
     *
     * - routing the method to the correct layer
     *
     */
    protected fun showLoading(){
        // Each toggle sets a flag on mPlayerInput and rebinds at once through sendToXml, so the
        // layout takes its loading and error state from the data object.
        mPlayerInput.mPlayerData.mShowLoading = true
        sendToXml()
    }
    protected fun hideLoading(){
        mPlayerInput.mPlayerData.mShowLoading = false
        sendToXml()
    }
    protected fun hideError(){
        mPlayerInput.mPlayerData.mShowError = false
        sendToXml()
    }
    protected fun showError(){
        mPlayerInput.mPlayerData.mShowError = true
        sendToXml()
        // Runs after the rebind, so the error panel is already showing when the countdown text
        // starts.
        outputError()
    }


    // -----------------------------------------------------------------------------------------------------------------
    // # Callbacks for the cast
    @Suppress("UNCHECKED_CAST")
    protected fun fromCastContext(nEvent : Any){
        // Cast context states arrive as plain ints; a value of any other type, or any state other
        // than CONNECTED, is ignored.
        val mEvent = nEvent as? Int ?: return
        if(mEvent == CastState.CONNECTED) fromCastConnected()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun fromCastSessionAvailability(nEvent : Any){
        // Only the AVAILABLE event starts casting; other availability events are ignored.
        val mEvent = nEvent as? CastSessionAvailabilityEvent ?: return
        if(mEvent == CastSessionAvailabilityEvent.AVAILABLE) fromCastConnected()
    }

    /**
     * Shared by both connect callbacks. For VOD, the local position is saved in mStartUpProcent
     * before playback is marked as CAST. A missing player interface is logged as PLAYER_VIEW_007
     * but does not stop casting, because also returns its receiver and the elvis runs only on
     * null. mWasCastStarted makes startCasting run once, even when both callbacks fire.
     */
    private fun fromCastConnected(){
        mCast ?: run {
            logError(ErrorCodes.PLAYER_VIEW_008, mContext.resources.getString(R.string.player_error_010))
            return
        }
        mPlayerInterface?.also {
            if(mPlayerInput.mType == StreamType.VOD){
                mPlayerInput.mCastData.mStartUpProcent = it.getCurrentPosition()
            }
            it.setCurrentPlayingIn(PlayingIn.CAST)
        } ?: logError(ErrorCodes.PLAYER_VIEW_007, mContext.resources.getString(R.string.player_error_009))

        if(!mPlayerInput.mCastData.mWasCastStarted){
            mPlayerInput.mCastData.mWasCastStarted = true
            mCast?.startCasting(mContext,mPlayerInput)
        }

    }

    @Suppress("UNCHECKED_CAST")
    protected fun fromCastPlayerEvent(nEvent : Any, nObject : Any?){
        // Only READY on the receiver stops local playback; other states are ignored. Track lists
        // reported by the receiver are passed to extractTracks.
        val mEvent = nEvent as? CastEventEvent ?: return
        when(mEvent){
            CastEventEvent.ON_PLAYER_STATE_CHANGED -> {
                val mPlayState = nObject as? Int ?: return
                when(mPlayState){
                    Player.STATE_READY -> stopMobileCastRunning()
                }
            }
            CastEventEvent.ON_TRACKS_CHANGED -> {
                val tracks = nObject as? Tracks ?: return
                extractTracks(tracks)
            }
            else -> {}
        }

    }

    /**
     * Pauses the local player rather than closing it, so the session-ending handler can resume it.
     * The early return means PLAYER_VIEW_006 is logged only when no player interface exists.
     */
    private fun stopMobileCastRunning(){
        this.hideLoading()
        mPlayerInterface?.also {
            it.onPause()
            mPlayerInput.mPlayerLog.mStatus.value = StatusStates.PLAYER_CASTING
            mMessageOutput.visibility = VISIBLE
            return
        }
        logError(ErrorCodes.PLAYER_VIEW_006, mContext.resources.getString(R.string.player_error_009))
    }

    @Suppress("UNCHECKED_CAST")
    protected fun fromCastSessionManager(nEvent : Any, nObject : Any?){
        // Every event needs a player interface. With none, PLAYER_VIEW_005 is logged and nothing
        // else happens, even for STARTED and ENDED.
        val mEvent = nEvent as? CastSessionManagerEvent ?: return
        mPlayerInterface?.also {
            when(mEvent){
                CastSessionManagerEvent.ON_SESSION_ENDING -> {
                    // ENDING acts only while playback is on the receiver; in any other state it
                    // has no effect.
                    if(it.getCurrentPlayingIn() == PlayingIn.CAST){
                        mMessageOutput.visibility = GONE
                        // Reset so the flag starts out false for the next cast session.
                        mCast?.mWasStartupSeekChecked = false
                        it.setCurrentPlayingIn(PlayingIn.APPLICATION)
                        if(mPlayerInput.mType == StreamType.VOD){
                            (nObject as? Long)?.also { lastPosition ->
                                val mTempTime = if(lastPosition>=5000) lastPosition - 5000 else lastPosition
                                // For VOD, the receiver's last position arrives in nObject as a
                                // Long. Playback resumes 5000 ms before it, and positions under
                                // 5000 ms are kept as they are. Example: 12000 becomes 7000, while
                                // 3000 stays 3000. The same value is stored as the simple-stream
                                // start and as the cast data's last position.
                                mPlayerInput.mSimpleStream.mStartingOrLastKnownPosition = mTempTime
                                mPlayerInput.mCastData.mLastPosition = mTempTime
                                // Local playback restarts only while the player is in the
                                // foreground state.
                                if(it.getPlayerState() == PlayerState.FOREGROUND){
                                    it.getPlayer()?.playWhenReady = true
                                }
                            } ?: run {
                                logError(ErrorCodes.PLAYER_VIEW_005, mContext.resources.getString(R.string.player_error_009))
                            }
                        }else{
                            // Non-VOD streams carry no position back; playback only resumes, again
                            // only in the foreground state.
                            if(it.getPlayerState() == PlayerState.FOREGROUND){
                                it.getPlayer()?.playWhenReady = true
                            }
                        }
                        return
                    }
                }
                CastSessionManagerEvent.ON_SESSION_ENDED -> {
                    mPlayerInput.mPlayerLog.mStatus.value = StatusStates.CAST_ENDED
                    return
                }
                CastSessionManagerEvent.ON_SESSION_STARTED -> {
                    mPlayerInput.mPlayerLog.mStatus.value = StatusStates.CAST_STARTED
                    return
                }
                else -> {/* no actions needed, will skip */}
            }
        }?: kotlin.run {
            logError(ErrorCodes.PLAYER_VIEW_005, mContext.resources.getString(R.string.player_error_009))
            return
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    // # Setup Cast
    fun initChromecast(){
        // Cast is set up only when the controls for at least one orientation show the cast button.
        if(!mPlayerInput.mPlayerData.mControlsForPortrait.mActivateCastButton
            && !mPlayerInput.mPlayerData.mControlsForLandscape.mActivateCastButton
        ) return // # Exit if Cast IS NOT used


        val activity = mInterface?.getActivity()
        if(activity==null){
            logError(ErrorCodes.PLAYER_VIEW_014, mContext.resources.getString(R.string.player_error_011))
            return
        }

        // A SERVICE_INVALID result from Play services ends setup without a log and leaves mCast
        // null; every other result continues.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SERVICE_INVALID) {
            return
        }

        // The route button is looked up in mMenuOptions, so that view must be assigned before this
        // call; otherwise PLAYER_VIEW_013 is logged.
        val mediaRouteButton = mMenuOptions?.findViewById<MediaRouteButton>(R.id.nMediaRoute)
        if(mediaRouteButton!=null){
            mCast = CustomCast.getInstance().initCast(
                activity,
                mediaRouteButton,
                this
            )
            return
        }
        logError(ErrorCodes.PLAYER_VIEW_013, mContext.resources.getString(R.string.player_error_012))
    }


    // -----------------------------------------------------------------------------------------------------------------
    // # Outputs
    /**
     *
     * # This method will send the object to xml
     *
     */
    fun sendToXml(){
        // Uses the same layout-to-binding mapping as matchViews. executePendingBindings applies
        // the data at once instead of on the next frame, so a flag set just before, such as
        // mShowError, is already on screen when the caller goes on.
        when (mPlayerInput.mLayout) {
            PlayerLayout.VH_MP4 -> { (mBinding as? PlayerVhMp4Binding)?.setMData(mPlayerInput) }
            PlayerLayout.RADIO -> { (mBinding as? PlayerRadioBinding)?.setMData(mPlayerInput) }
            PlayerLayout.RADIO_SIMPLE -> { (mBinding as? PlayerRadioSimpleBinding)?.setMData(mPlayerInput) }
            PlayerLayout.PODCAST -> { (mBinding as? PlayerPodcastBinding)?.setMData(mPlayerInput) }
            else -> { (mBinding as? PlayerActivityBinding)?.setMData(mPlayerInput) }
        }
        mBinding.executePendingBindings()
    }

    /**
     * Only an external stop releases the session controller; an internal stop closes the manager
     * and leaves the controller connected.
     */
    protected fun forceStopFinal(isFromExternal:Boolean){
        hideLoading()
        if(isFromExternal){
            doUnbindService()
        }
        mPlayerInterface?.also {
            it.onForceClose()
            return
        }
        logError(ErrorCodes.PLAYER_VIEW_009, mContext.resources.getString(R.string.player_error_009))
    }

    /**
     *
     * - output the error message according to stage and time
     * - based on the context it can use :
     *      - messages form SDK
     *      - custom messages
     *
     */
    private fun outputError(){
        // Only the newest error is shown, and an empty log changes nothing. Codes whose names
        // contain EXOPLAYER or PLAYER_VIEW_001, and any error while playback is STATE_IDLE, start
        // a 10-second tag_001 countdown and mark a reset as pending. Other errors start a 5-second
        // tag_002 countdown that only hides the message; this also happens when there is no player
        // interface, since null differs from STATE_IDLE. A countdown that is already running
        // blocks a new one.
        val error = mPlayerInput.mPlayerLog
        if(error.mErrorMessage.size>0){
            val extractedError = error.mErrorMessage[error.mErrorMessage.size-1]
            mErrorCode.text = extractedError.mCode.name
            if (!(extractedError.mCode.name.contains("EXOPLAYER")
                        || extractedError.mCode.name.contains("PLAYER_VIEW_001"))){
                if(mPlayerInterface?.getPlaybackState()!=Player.STATE_IDLE){
                    if(mCountDown == null) {
                        val message = mContext.resources.getString(R.string.player_error_tag_002)
                        mCountDown = MenuTimer(this, message, 5000)
                        mCountDown?.start()
                    }
                }else{
                    if(mCountDown == null){
                        mPlayerInput.mPlayerData.mIsResetPendding = true
                        val message =  mContext.resources.getString(R.string.player_error_tag_001)
                        mCountDown = MenuTimer(this, message, 10000)
                        mCountDown?.start()
                    }
                }
            }else{
                if(mCountDown == null){
                    mPlayerInput.mPlayerData.mIsResetPendding = true
                    val message =  mContext.resources.getString(R.string.player_error_tag_001)
                    mCountDown = MenuTimer(this, message, 10000)
                    mCountDown?.start()
                }
            }
        }
    }

    /**
     *
     * # This handles only the errors from Chromecast
     *
     */
    override fun fromCastToLog(nCastCode: ErrorCodes, canBeDisplayed: Boolean) {
        // The cast code is kept, but the text is always the no-media string.
        logErrorCast(nCastCode, mContext.getString(R.string.player_cast_no_media))
    }

    /**
     *
     * # we need to stop the scripts aka : manager
     * - after we stopped the scripts we need to restart the player
     *
     */
    fun onDaiError(){
        // The current manager is closed and DAI is turned off before the restart, so the next
        // startInApp skips the DAI path.
        mPlayerInterface?.also {
            it.onForceClose()
        }
        mPlayerInput.mIsDaiInLine = false
        restartServicePlayer()
    }
    fun onPreRollError(){
        // The preroll flag is always cleared, but the player is rebuilt only when DAI is next;
        // with no DAI, nothing is closed or restarted here.
        mPlayerInput.mIsPreRollInLine = false
        if(mPlayerInput.mIsDaiInLine){
            mPlayerInterface?.also {
                it.onForceClose()
            }
            restartServicePlayer()
        }
    }

    // # --------------------------------------------------------------------------------------------------------------
    // # Season input
    /**
     *
     * # Push season input to episodes list
     *
     */
    fun setEpisodesFromSeasonAsset(nSeason: PlayerSeason){
        // The cast requires this view to be a CustomPlayerView. The new adapter is built on every
        // call, even when an existing one is reused below.
        val adapter = AdapterEpisodes(this as CustomPlayerView)
        // Without mMenuOptions, the season is ignored.
        mMenuOptions?.also {menu ->
            mPlayerView.showController()
            val concreteList = menu.findViewById<RecyclerView>(R.id.mEpisodeList)
            // An existing episode adapter gets the new list and scrolls back to the start. Only
            // the first call configures the list and adds the scroll listener, so repeated seasons
            // do not stack listeners.
            if (concreteList.adapter is AdapterEpisodes){
                concreteList.adapter?.apply {
                    (this as AdapterEpisodes).submitList(nSeason.mEpisodeList)
                }
                concreteList.scrollToPosition(0)
            }else{
                adapter.submitList(nSeason.mEpisodeList)
                concreteList.setUpRecyclerView(adapter, RecyclerView.HORIZONTAL)
                concreteList.addOnScrollListener(mPlayerView)
            }
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // # Error Messages
    override fun onTimerFinish(mType: String) {
        // Tags are matched against the same string resources that outputError used. tag_001 hides
        // the error and resets the input only in the foreground state; otherwise mIsResetPendding
        // stays true. tag_002 only hides the error. Both clear mCountDown so the next error can
        // start a countdown.
        if(mType == mContext.resources.getString(R.string.player_error_tag_001)){
            hideError()
            mCountDown = null
            mPlayerInterface?.also {
                if(it.getPlayerState() == PlayerState.FOREGROUND){
                    resetInput()
                }
            }
        }else if(mType == mContext.resources.getString(R.string.player_error_tag_002)){
            hideError()
            mCountDown = null
        }

    }
    override fun onTimerTick(mLeft: Long, mType: String) {
        if(mType == mContext.resources.getString(R.string.player_error_tag_001)){
            // mLeft is in milliseconds and integer division floors it to whole seconds, so 7400
            // shows as 7.
            mErrorRetry.text = String.format(mContext.resources.getString(R.string.player_error_message_001),(mLeft/1000).toString())
        }else if(mType == mContext.resources.getString(R.string.player_error_tag_002)){
            mErrorRetry.text = String.format(mContext.resources.getString(R.string.player_error_message_002),(mLeft/1000).toString())
        }
    }

    /**
     * Below API 24 the answer is always true. From API 24, disabled app notifications give false.
     * From API 26, the channel named like the player_name string decides: importance NONE gives
     * false, and true comes back when no channel has that name. If several channels match, the
     * last one wins.
     */
    open fun checkIfPlayerNotificationIsActive() : Boolean {
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val areNotificationsEnabled: Boolean = try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || notificationManager.areNotificationsEnabled()){

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannels = notificationManager.notificationChannels
                    var areChannelsEnabled = true

                    for (channel: NotificationChannel in notificationChannels) {
                        if (channel.name == mContext.resources.getString(R.string.player_name)) {
                            areChannelsEnabled = channel.importance != NotificationManager.IMPORTANCE_NONE
                        }
                    }
                    // This return leaves the function from inside the try, so
                    // areNotificationsEnabled is never assigned on this path.
                    return areChannelsEnabled
                } else true
            } else false
        }catch (e:Exception){
            // Any exception while reading the notification settings counts as disabled.
            false
        }
        return areNotificationsEnabled
    }

    // # --------------------------------------------------------------------------------------------------------------
    // # Reset
    internal fun resetInput(){
        // Restores the ad flags from the input's mHas values, so a preroll or DAI switched off by
        // an earlier error is tried again. It also asks for a fresh, autoplaying start. Both ads
        // loaders are released before the new controller is requested, while the managers
        // themselves stay referenced.
        mPlayerInput.mPlayerData.mIsResetPendding = false
        mPlayerInput.mIsPreRollInLine = mPlayerInput.mHasPreRoll
        mPlayerInput.mIsDaiInLine = mPlayerInput.mHasDai
        mPlayerInput.mPlayerData.mPlayWhenReady = true
        mPlayerInput.mSimpleStream.mForceFreshStart = true
        mDaiManager?.mAdsLoader?.also {
            it.release()
        }
        mPrerollManager?.mAdsLoader?.also {
            it.release()
        }
        restartServicePlayer()
    }

    // # --------------------------------------------------------------------------------------------------------------
    // # logs
    fun sendLogs(nClass: Class<*>, nLog: String){
        // Nothing is logged until mPlayerInput is set, because the log is written through it.
        if (::mPlayerInput.isInitialized) {
            ToolsManager().localLog(mPlayerInput,nClass,nLog)
        }
    }
    private fun isInputInitialized(): Boolean {
        return ::mPlayerInput.isInitialized
    }
}
