/*
 * Holds the settings screen's observable state and starts its load: getData resets the general
 * flag, raises the loading flag and hands off to the repository, which fills the terms and privacy
 * text and sets the flag to SUCCESS or ERROR.
 */
package ro.privavel.generalradio.ui.settingsFragment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.ui.settingsFragment.repository.SettingsFragmentRepository

class SettingsFragmentViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    private val mRepository = SettingsFragmentRepository(this)

    val mFlagGeneral = MutableLiveData(CallableStates.FLOW_NOT_STARTED)
    var mShowLoading = MutableLiveData(false)
    var mTermsAndCond = MutableLiveData("")
    var mPrivacy = MutableLiveData("")

    /**
     * Assigns the flag with setValue, so this method must be called on the main thread.
     */
    fun getData(){
        mFlagGeneral.value = CallableStates.FLOW_NOT_STARTED
        showLoading()
        mRepository.getData()
    }

    private fun showLoading() {
        mShowLoading.postValue(true)
    }


    /**
     * Lets an observer put a flag back to FLOW_NOT_STARTED after it handles a result; this uses
     * setValue too, so it is main-thread only.
     */
    fun standby(nFlag: MutableLiveData<CallableStates>) {
        nFlag.value = CallableStates.FLOW_NOT_STARTED
    }
}
