package ro.privavel.auto.repository

import kotlinx.coroutines.CoroutineExceptionHandler
import ro.privavel.auto.tools.PlaybackManager
import ro.privavel.dancefm.R
import ro.privavel.generalradio.data.model.ui.UiDataSong
import ro.privavel.generalradio.data.model.ui.UiSong
import ro.privavel.generalradio.tools.extensions.apiToUiList

open class PlaybackRepositoryBase(
    var mReturn: PlaybackManager
) {

    /**
     * Must be assigned before the fetch methods run; the subclass assigns it in init.
     */
    lateinit var mRepositoryWS: PlaybackRepositoryWs

    protected val mGeneralError = CoroutineExceptionHandler { _, throwable ->
        // Errors are ignored silently
    }

    protected fun streamSuccess(nResponse: String) {
        mReturn.setStream(nResponse)
    }

    protected fun songEpgSuccess(nResponse: UiDataSong) {
        // The check accepts any "-", but the split needs " - ". "AC-DC" gives one part and shows
        // under the app name, while "A - B - C" gives three parts and shows "n/a". Names without
        // "-", and empty ones, show "n/a" too, so setCurrentSong still schedules the next fetch.
        if (nResponse.mCurrentSong.mSongName.isNotEmpty() && nResponse.mCurrentSong.mSongName.contains("-")) {
            val nSong = nResponse.mCurrentSong.mSongName.split(" - ")
            if (nSong.size == 2) {
                // [0] artist, [1] song
                mReturn.setCurrentSong(nSong[0],nSong[1])
            } else if (nSong.size == 1) {
                // station, [0] as song
                mReturn.setCurrentSong(mReturn.mContext.getString(R.string.app_name),nSong[0])
            } else {
                // station, n/a
                mReturn.setCurrentSong(mReturn.mContext.getString(R.string.app_name),"n/a")
            }
        } else {
            // station, n/a
            mReturn.setCurrentSong(mReturn.mContext.getString(R.string.app_name),"n/a")
        }
    }

    protected suspend fun getStreamWs(): String {
        val nResponse = mRepositoryWS.getApiStream(
            mReturn.mContext.resources.getString(R.string.url_stream)
        )
        // An error or a blank URL yields "", and that empty string still reaches setStream.
        if (nResponse.streamError.isEmpty() && nResponse.streamUrl.isNotEmpty()) {
            return nResponse.streamUrl
        } else {
            return ""
        }
    }

    protected suspend fun getSongEpg(): UiDataSong {
        val nResponse = mRepositoryWS.getApiSongsAuto(
            mReturn.mContext.resources.getString(R.string.url_songs_epg)
        )
        return UiDataSong(UiSong(nResponse.data.current.songName),
            nResponse.data.history.apiToUiList()
        )
    }

}
