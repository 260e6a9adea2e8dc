/*
 * Hosts the radio player screen and ties the Android lifecycle to it. Each callback records a
 * Crashlytics event, and the player container is forwarded only once a player input exists.
 * onCreate sets up binding and observers before requesting the stream, so the result reaches a
 * live observer. A receiver for the player's custom broadcast is registered in onCreate and
 * unregistered in onDestroy.
 */
package ro.privavel.generalradio.ui.mainActivity

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import ro.privavel.generalradio.tools.broadcasts.MyEventPlayerBroadcast

class MainActivity : MainActivityBase() {

    private val mPlayerEventReceiver = MyEventPlayerBroadcast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        internalSendFirebaseEvent("App_OnCreate")
        setUpBindingAndVM()
        setUpObservers()
        initFirebaseCrash()
        checkAppUpdate()
        checkAppFirstOpen()
        mViewModel.getStream()
        // The registerReceiver overload that takes flags exists from API 26. Older versions fall
        // back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mPlayerEventReceiver, IntentFilter("com.privavel.player.customEvent"), Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(mPlayerEventReceiver, IntentFilter("com.privavel.player.customEvent"))
        }
    }

    override fun onResume() {
        super.onResume()
        internalSendFirebaseEvent("App_OnResume")
        refreshSongs()
        // The player input is only set after a stream URL loads, so before that there is no player
        // view to resume.
        if (isPlayerInputInit()) {
            internalSendFirebaseEvent("Player_OnResume")
            mBinding.mContainerVideo.onResume()
            checkPlayPauseImage()
        }
    }

    override fun onPause() {
        super.onPause()
        internalSendFirebaseEvent("App_OnPause")
        if (isPlayerInputInit()) {
            internalSendFirebaseEvent("Player_OnPause")
            mBinding.mContainerVideo.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        internalSendFirebaseEvent("App_OnStop")
        if (isPlayerInputInit()) {
            internalSendFirebaseEvent("Player_OnStop")
            mBinding.mContainerVideo.onStop()
        }
        // Stores whether playback was running when the screen stopped. checkPlayPauseImage in
        // onResume then uses it to restore that state.
        checkPlayerStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        internalSendFirebaseEvent("App_OnDestroy")
        // Pairs with the registration in onCreate, so the receiver is released exactly once per
        // activity instance.
        unregisterReceiver(mPlayerEventReceiver)
        if (isPlayerInputInit()) {
            internalSendFirebaseEvent("Player_OnDestroy")
            mBinding.mContainerVideo.onDestroy()
        }
    }
}
