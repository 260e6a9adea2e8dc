/*
 * Base activity that sets up first-open settings, Firebase Crashlytics, Play Store update checks
 * and a few player callbacks for the activities that extend it. checkAppUpdate asks Play Store for
 * update info. A failure, or a failure to send the update intent, goes to onUpdateError. No
 * available update goes to onNoUpdate. An available update starts an immediate update flow through
 * startForResult, whose callback calls onUpdateFinished and restarts the app. The launcher is
 * created in a field initializer, so it is registered before the activity starts, as
 * registerForActivityResult requires.
 */
package ro.privavel.generalradio.ui.mainActivity

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.privavel.exoplayerv2.customView.listener.CustomPlayerInterface
import com.privavel.exoplayerv2.customView.listener.ImplementationInterface
import ro.privavel.generalradio.R
import ro.privavel.generalradio.tools.CustomDataStorePreferences
import ro.privavel.generalradio.tools.FirebaseUtils
import ro.privavel.generalradio.tools.extensions.restartApplication

abstract class MainActivityUtils: AppCompatActivity(), ImplementationInterface, CustomPlayerInterface {
    /**
     * onActivityResult restarts the app only for results that carry this request code.
     */
    private val UPDATE_REQUEST_CODE = 1001

    // The update flow's result comes back here, not to onActivityResult, and restarts the app
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onUpdateFinished() }

    /**
     * Acts only while the stored first-open flag is false. It saves SP_FIRST_OPEN as true and
     * passes true to both the Crashlytics and Analytics settings in FirebaseUtils.
     */
    fun checkAppFirstOpen() {
        if (!CustomDataStorePreferences.mSpFirstOpen) {
            CustomDataStorePreferences.getInstance().saveData(
                CustomDataStorePreferences.SP_FIRST_OPEN,
                true,
                this
            )
            FirebaseUtils().setCrashlytics(true, this)
            FirebaseUtils().setAnalytics(true, this)
        }
    }

    /**
     * Gives the player interfaces this activity as their Activity.
     */
    override fun getActivity(): Activity {
        return this
    }
    protected fun initFirebaseCrash() {
        // getInstance is called only for its side effect. An exception is printed and then
        // swallowed, so startup goes on without Crashlytics.
        try {
            FirebaseCrashlytics.getInstance()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

////////////////////////////////////// Check app update////////////////////////////////////////////
    protected fun checkAppUpdate() {
        // A new manager is created on every call; its update-info task reports back through the
        // listeners added below.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

// Requests the update info of this app from the Play Store.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Also runs when the Play Store can't be reached. Because onUpdateError has no body, the
        // app simply carries on.
        appUpdateInfoTask.addOnFailureListener {
            onUpdateError()
        }

// Starts an immediate update when one is available.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // With IMMEDIATE, Play shows a blocking update screen. Its result arrives at
                // startForResult whatever the outcome, so the app restarts even when the update is
                // cancelled.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        // Pass the info that is returned by 'getAppUpdateInfo()'.
                        appUpdateInfo,
                        // an activity result launcher registered via registerForActivityResult
                        startForResult,
                        // Or pass 'AppUpdateType.FLEXIBLE' to newBuilder() for
                        // flexible updates.
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
                } catch (e: IntentSender.SendIntentException) {
                    onUpdateError()
                }
            } else {
                // Covers every availability value other than UPDATE_AVAILABLE, including an update
                // that is already in progress.
                onNoUpdate()
            }
        }
    }

    /**
     * Left empty, so update errors are ignored.
     */
    protected fun onUpdateError() {

    }

    protected fun onNoUpdate() {

    }

    /**
     * Shared end point for both the launcher callback and onActivityResult.
     */
    protected fun onUpdateFinished() {
        this.restartApplication()
    }
////////////////////////////////////// Update end //////////////////////////////////////////////


    protected fun getDrawableBgImage(): Drawable {
        // The !! throws NullPointerException if the line drawable can't be loaded.
        val bg: Drawable = ContextCompat.getDrawable(this, R.drawable.line)!!
        // A transparent tint keeps the drawable's size but draws nothing visible.
        bg.setTint(Color.TRANSPARENT)
        return bg
    }

    /**
     * Taps on assets are ignored here.
     */
    override fun onAssetTap(nAsset: Any) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UPDATE_REQUEST_CODE) {
            onUpdateFinished()
        }
    }
}
