/*
 * Runs the settings fetch in the view model's scope on the IO dispatcher and writes the result
 * back into the view model's LiveData.
 */
package ro.privavel.generalradio.ui.settingsFragment.repository

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ro.privavel.generalradio.data.model.api.ApiPdf
import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.ui.settingsFragment.SettingsFragmentViewModel

open class SettingsFragmentRepository(val mViewModel: SettingsFragmentViewModel) {
    val mRepositoryWs = SettingsFragmentRepositoryWs()

    /**
     * Any exception from the fetch or from successData propagates out of withContext to launch,
     * and this handler turns it into an ERROR flag.
     */
    private val mErrorGeneral = CoroutineExceptionHandler { _, _ ->
        mViewModel.mFlagGeneral.postValue(CallableStates.ERROR)
    }

    fun getData() {
        mViewModel.viewModelScope.launch(mErrorGeneral) {
            withContext(Dispatchers.IO) {
                successData(mRepositoryWs.getData())
            }
        }
    }

    /**
     * Runs on an IO thread, so every update uses postValue; both text values are posted before
     * SUCCESS.
     */
    private fun successData(mData: ApiPdf){
        mViewModel.mTermsAndCond.postValue(mData.data.features.tos)
        mViewModel.mPrivacy.postValue(mData.data.features.privacy)
        mViewModel.mFlagGeneral.postValue(CallableStates.SUCCESS)
    }
}
