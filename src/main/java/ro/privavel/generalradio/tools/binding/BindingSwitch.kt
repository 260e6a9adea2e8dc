/*
 * Binds a SwitchCompat to one of three stored settings picked by nType, doing nothing until the
 * activity, type and callback are all bound. It installs the change listener first, then sets the
 * checked state from the values held in CustomDataStorePreferences. A local flag keeps that first
 * assignment from being treated as a user change.
 */
package ro.privavel.generalradio.tools.binding

import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.BindingAdapter
import com.privavel.exoplayerv2.engine.player.CustomExoPlayer
import ro.privavel.generalradio.tools.CustomDataStorePreferences
import ro.privavel.generalradio.tools.FirebaseUtils
import ro.privavel.generalradio.ui.mainActivity.MainActivity
import ro.privavel.generalradio.ui.settingsFragment.SettingsActions

@BindingAdapter("setActivity", "setType", "setInterface")
fun setSwitch(nSwitch: SwitchCompat, nActivity: MainActivity?,nType: String?,nInterface: SettingsActions?){

    // Nothing is wired until all three attributes are non-null, and a later binding call replaces
    // the listener set here.
    if(nActivity != null && nType != null && nInterface != null){
        // Ignore listener callbacks while the initial checked state is being applied
        var mTempIsChecked=true
        nSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mTempIsChecked){
                return@setOnCheckedChangeListener
            }
            when(nType){

                "crashlytics" -> {
                    FirebaseUtils().setCrashlytics(isChecked,nActivity)
                }
                "analytics" -> {
                    FirebaseUtils().setAnalytics(isChecked,nActivity)
                }

                "notificari" -> {
                    // Saves the choice and also updates the live player, so the new value takes
                    // effect without a restart; when playerInput is null only the stored value
                    // changes.
                    CustomDataStorePreferences.getInstance().saveData(CustomDataStorePreferences.SP_SETTINGS_AUDIO_BACKGROUND,isChecked,nActivity)
                    CustomExoPlayer.getInstance(nActivity, null).playerInput?.mIsAudioInBackground = isChecked
                }
            }

        }

        // Any other nType leaves the switch state as it was, and the listener does nothing for it
        // either.
        when(nType){

            "crashlytics" -> {
                nSwitch.isChecked= CustomDataStorePreferences.mSpCrashlitics
            }

            "analytics" -> {
                nSwitch.isChecked= CustomDataStorePreferences.mSpAnalytics
            }
            "notificari" -> {
                nSwitch.isChecked= CustomDataStorePreferences.mSettingsAudiobackground
            }
        }

        // Cleared only after the state assignment above, so that from here on every toggle reaches
        // the listener.
        mTempIsChecked = false
    }
}
