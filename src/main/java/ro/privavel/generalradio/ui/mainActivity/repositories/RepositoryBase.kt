/*
 * Wraps the network calls for the stream URL and the song data and reports their progress to the
 * MainViewModel through its flags. A subclass calls getApiStream or getSongEpg from a coroutine,
 * and each first posts WS_REQUEST. The subclass then hands the result to streamSuccess or
 * songEpgSuccess. An exception thrown along the way reaches getStreamError or getSongsError only
 * when that handler is in the coroutine's context.
 */
package ro.privavel.generalradio.ui.mainActivity.repositories

import android.app.Application
import kotlinx.coroutines.CoroutineExceptionHandler
import ro.privavel.generalradio.R
import ro.privavel.generalradio.data.model.ui.UiDataSong
import ro.privavel.generalradio.data.model.ui.UiSong
import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.tools.extensions.apiToUiList
import ro.privavel.generalradio.ui.mainActivity.MainViewModel

open class RepositoryBase(private val mViewModel: MainViewModel) {

    private val mRepositoryWS: RepositoryWS = RepositoryWS()
    /**
     * The application context comes from the view model, so resource strings are read without
     * holding an activity.
     */
    private val mContext = mViewModel.getApplication<Application>().applicationContext

    /**
     * Posts rather than sets ERROR because the handler can run on whichever thread the failure
     * happened on, then keeps the exception for the error dialog.
     */
    protected val getStreamError = CoroutineExceptionHandler { _, exception ->
        mViewModel.mFlagStream.postValue(CallableStates.ERROR)
        mViewModel.mErrorDialog = exception
    }

    protected val getSongsError = CoroutineExceptionHandler { _, exception ->
        mViewModel.mFlagSongEpg.postValue(CallableStates.ERROR)
        mViewModel.mErrorDialog = exception
    }

    /**
     * Assigns value directly instead of posting it, which for LiveData needs the caller on the
     * main thread.
     */
    protected fun streamSuccess(stream: String) {
        mViewModel.mStreamUrl.value = stream
        mViewModel.mFlagStream.value = CallableStates.SUCCESS
    }

    protected fun songEpgSuccess(songEpg: UiDataSong) {
        mViewModel.mSongData.value = songEpg
        mViewModel.mFlagSongEpg.value = CallableStates.SUCCESS_EPG
    }

    protected suspend fun getApiStream(): String {
        mViewModel.mFlagStream.postValue(CallableStates.WS_REQUEST)
        val stream = mRepositoryWS.getApiStream(mContext.resources.getString(R.string.url_stream))

        // When an error or no URL comes back, ERROR is posted and an empty string returned;
        // otherwise the URL is returned unchanged.
        return if (stream.streamError.isNotEmpty() || stream.streamUrl.isEmpty()) {
            mViewModel.mFlagStream.postValue(CallableStates.ERROR)
            ""
        } else {
            stream.streamUrl
        }
    }

    protected suspend fun getSongEpg(): UiDataSong {
        mViewModel.mFlagSongEpg.postValue(CallableStates.WS_REQUEST)
        // Unlike the stream call, the result is not checked: a failed request throws and reaches
        // getSongsError when that handler is installed.
        val songs = mRepositoryWS.getApiSongs(mContext.resources.getString(R.string.url_songs_epg))

        // The current song's name becomes the UiSong, and the history list goes through
        // apiToUiList.
        return UiDataSong(UiSong(songs.data.current.songName), songs.data.history.apiToUiList())
    }

}
