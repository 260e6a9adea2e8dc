/*
 * Holds the main screen's stream and song state as LiveData. getStream and getSongs set their flag
 * to WORK_IN_PROGRESS. The Repository then fills the data on viewModelScope, so its work is
 * cancelled when the view model is cleared.
 */
package ro.privavel.generalradio.ui.mainActivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ro.privavel.generalradio.data.model.ui.UiDataSong
import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.ui.mainActivity.repositories.Repository

class MainViewModel(application: Application): AndroidViewModel(application) {

    private val mRepository = Repository(this)
    val mFlagStream: MutableLiveData<CallableStates> = MutableLiveData(CallableStates.FLOW_NOT_STARTED)
    val mFlagSongEpg: MutableLiveData<CallableStates> = MutableLiveData(CallableStates.FLOW_NOT_STARTED)

    /**
     * Starts out as an empty Throwable. It holds whatever error the dialog should show.
     */
    var mErrorDialog: Throwable = Throwable()

    var mStreamUrl: MutableLiveData<String> = MutableLiveData()
    var mSongData: MutableLiveData<UiDataSong> = MutableLiveData()

    /**
     * Resets only the stream flag; the song flag keeps its last state.
     */
    fun resetFlag() {
        mFlagStream.value = CallableStates.FLOW_NOT_STARTED
    }

    fun getStream() {
        mFlagStream.value = CallableStates.WORK_IN_PROGRESS
        mRepository.getStreamData(viewModelScope)
    }

    fun getSongs() {
        mFlagSongEpg.value = CallableStates.WORK_IN_PROGRESS
        mRepository.getSongsData(viewModelScope)
    }
}
