/*
 * Holds the main screen's state and player wiring. The view model's stream flag drives what
 * happens next: on success a PlayerInput is built from the stream URL and handed to the video
 * container, and on error a retry or exit dialog appears. mPlayerInput gates every player call
 * through isPlayerInputInit. mPlayerOnPlay carries the playing state from onStop to onResume.
 * Lifecycle and player events are written as timestamped Crashlytics custom keys.
 */
package ro.privavel.generalradio.ui.mainActivity

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.privavel.exoplayerv2.customView.listener.CustomPlayerFirebaseDebugging
import com.privavel.exoplayerv2.customView.listener.ImplementationInterface
import com.privavel.exoplayerv2.engine.StatusStates
import com.privavel.exoplayerv2.engine.StreamType
import com.privavel.exoplayerv2.engine.cast.PlayerLayout
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerOrientation
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.system.exitProcess
import ro.privavel.generalradio.R
import ro.privavel.generalradio.databinding.ActivityMainBinding
import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.tools.CustomDataStorePreferences
import ro.privavel.generalradio.tools.extensions.getStreamType
import ro.privavel.generalradio.ui.settingsFragment.SettingsFragment

open class MainActivityBase : MainActivityUtils(), CustomPlayerFirebaseDebugging {

    lateinit var mBinding: ActivityMainBinding
    lateinit var mViewModel: MainViewModel
    private lateinit var mPlayerInput: PlayerInput
    /**
     * Starts as the activity itself and is replaced by the container's interface once the player
     * starts; getInterface returns whichever is current.
     */
    private lateinit var mInterface: ImplementationInterface
    /**
     * Defaults to true, so the first resume after the player starts follows the player's own
     * isPlaying state.
     */
    private var mPlayerOnPlay = true

    protected fun setUpBindingAndVM() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        mViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        mInterface = this
        mBinding.lifecycleOwner = this
        // This cast throws unless the runtime object is a MainActivity, so this base only works
        // under that subclass.
        mBinding.activity = this as MainActivity
        mBinding.viewModel = mViewModel
        mBinding.executePendingBindings()
    }

    protected fun setUpObservers() {
        mViewModel.mFlagStream.observe(this) { mCallableStates ->
            when (mCallableStates) {
                CallableStates.SUCCESS -> {
                    // The flag is cleared before acting. Otherwise LiveData would redeliver
                    // SUCCESS or ERROR to a new observer and start the player or show the dialog
                    // again.
                    mViewModel.resetFlag()
                    startPlayer()
                }
                CallableStates.ERROR -> {
                    mViewModel.resetFlag()
                    showErrorDialog()
                }
                else -> {}
            }
        }
        mViewModel.mFlagSongEpg.observe(this) { mCallableStates ->
            when (mCallableStates) {
                CallableStates.SUCCESS_EPG -> refreshSongs()
                else -> {}
            }
        }
    }

    fun checkPlayPauseImage() {
        val mInstance = CustomExoPlayer.getInstance(this, null)
        // Playback resumes only if the player reports playing and it was also playing at the last
        // stop. If the user paused before leaving, mPlayerOnPlay is false and onPause is applied.
        if (mInstance.isPlaying() && mPlayerOnPlay) {
            mInstance.onPlay()
        } else {
            mInstance.onPause()
        }
    }

    fun checkPlayerStatus() {
        mPlayerOnPlay = CustomExoPlayer.getInstance(this, null).isPlaying()
    }

    private fun startPlayer() {
        internalSendFirebaseEvent("AppStartPlayer")
        // This must run before setData reads mPlayerInput. If mStreamUrl is null on the first run,
        // the field stays unset and reading it throws.
        loadDataStream()
        // Clears any player view from an earlier start, so a retry does not stack a second player.
        mBinding.mContainerVideo.removeAllViews()
        mBinding.mContainerVideo.setDebuggingFirebaseInterface(this)
        mBinding.mContainerVideo.setData(mPlayerInput, this)
        mBinding.mContainerVideo.internalLordWatcher()
        mInterface = mBinding.mContainerVideo.getInterface()
        // Marks the player BOUND only after data, watcher and interface are wired.
        mPlayerInput.mPlayerLog.mStatus.value = StatusStates.BOUND
    }

    private fun loadDataStream() {
        // With a null URL nothing is rebuilt, and any earlier mPlayerInput is kept.
        mViewModel.mStreamUrl.value?.let { nStream -> //radio
            mPlayerInput = PlayerInput().apply {
                mAssetData.mId = "1235"
                mAssetData.mTitle = getString(R.string.app_name)
                mAssetData.mSubtitle = "Live Music"

                mPlayerLog.mFullTraceFlag = false
                mPlayerLog.mFullTraceTag = "TestRadioChillFm"

                mPlayerData.mDefaultBg = getDrawableBgImage()
                mHasPreRoll = false
                mHasDai = false
                mIsCast = false
                mPlayerData.mControlsForPortrait = PlayerOrientation().apply {
                    mActivatePlayButton = true
                    mActivatePauseButton = true
                    mActivatePipButton = false
                }
                mPlayerData.mControlsForLandscape = PlayerOrientation().apply {
                    mActivatePlayButton = true
                    mActivatePauseButton = true
                    mActivatePipButton = false
                }
                mIsSimpleStream = true
                mPlayerData.mPlayWhenReady = true

                mSimpleStream.mUrl = nStream
                mSimpleStream.mForceStart = true
                mSimpleStream.mFormat = nStream.getStreamType()

                mType = StreamType.RADIO
                mLayout = PlayerLayout.RADIO_SIMPLE
                // These hold the fully qualified name of MainActivity as a string, so renaming or
                // moving that class leaves them pointing at nothing.
                mAudioInBackgroundData.mReflection = "ro.privavel.generalradio.ui.mainActivity.MainActivity"
                mAudioInBackgroundData.mReflectionForResumption = "ro.privavel.generalradio.ui.mainActivity.MainActivity"
                // The background-audio setting is read when the input is built, so a change
                // applies at the next player start.
                mIsAudioInBackground = CustomDataStorePreferences.mSettingsAudiobackground
                mAudioInBackgroundData.mImageUrl = resources.getString(R.string.notification_photo)
            }
        }
    }

    private fun showErrorDialog() {
        // The dialog is not cancelable, so the user must either retry, which calls getStream and
        // feeds the mFlagStream observer again, or exit.
        MaterialAlertDialogBuilder(this).setTitle(resources.getString(R.string.error_title)).setMessage(resources.getString(R.string.error_message)).setNeutralButton(resources.getString(R.string.error_button_retry)) { nDialog, _ ->
            nDialog.dismiss()
            mViewModel.getStream()
        }.setNegativeButton(resources.getString(R.string.error_button_exit)) { nDialog, _ ->
            nDialog.dismiss()
            // finishAffinity closes every activity in the task before exitProcess ends the
            // process.
            finishAffinity()
            exitProcess(0)
        }.setCancelable(false).show()
    }

    fun goToSettings() {
        // The transaction is not added to the back stack, so onBackPressed removes
        // SettingsFragment by hand.
        supportFragmentManager.beginTransaction().replace(mBinding.fragmentContainer.id, SettingsFragment()).commit()
    }

    /**
     * Becomes true after the first successful loadDataStream and never turns false again.
     */
    fun isPlayerInputInit(): Boolean = this::mPlayerInput.isInitialized

    override fun getInterface(): ImplementationInterface = mInterface

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is SettingsFragment) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        } else {
            super.onBackPressed()
        }
    }

    protected fun refreshSongs() {
        mViewModel.getSongs()
    }

    override fun sendFirebaseEvent(nValue: String) {
        internalSendFirebaseEvent(nValue)
    }

    fun internalSendFirebaseEvent(nValue: String) {
        val mTS = System.currentTimeMillis()
        // The key is "s_" plus the millisecond timestamp, so each event gets its own key. Two
        // events logged in the same millisecond share a key, and the later one overwrites the
        // earlier.
        FirebaseCrashlytics.getInstance().setCustomKeys(CustomKeysAndValues.Builder().putString("s_$mTS", nValue + " : " + formatDate(mTS)).build())
    }

    private fun formatDate(nTS: Long): String {
        // The pattern puts the literal word la between the date and a time with milliseconds.
        return SimpleDateFormat("dd.MM.yyy 'la' HH:mm:ss.SSS").format(Date(nTS))
    }
}
