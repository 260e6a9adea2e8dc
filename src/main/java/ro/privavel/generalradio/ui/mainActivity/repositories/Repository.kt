/*
 * Loads stream and song data on the IO dispatcher inside the scope it is given, then delivers the
 * results on the main thread. Each launch carries its RepositoryBase error element, getStreamError
 * or getSongsError, so failures go there. The success callbacks, streamSuccess and songEpgSuccess,
 * come from RepositoryBase.
 */
package ro.privavel.generalradio.ui.mainActivity.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.privavel.generalradio.ui.mainActivity.MainViewModel

class Repository(
    nViewModel: MainViewModel
): RepositoryBase(nViewModel) {
    ////////////////////////////// STREAM ///////////////////////////////////////////
    fun getStreamData(nScope: CoroutineScope) {
        nScope.launch(getStreamError) {
            withContext(Dispatchers.IO) {
                // Runs blocking work on the IO pool so the main thread stays free.
                val data = getApiStream()
                // The result is handed back on the main thread; an empty one means getApiStream
                // has already posted ERROR.
                withContext(Dispatchers.Main) {
                    if (data.isNotEmpty()) streamSuccess(data)
                }
            }
        }
    }
    ///////////////////////////// STREAM END ////////////////////////////////////////

    ///////////////////////////// SONG DATA ///////////////////////////////////////////
    fun getSongsData(nScope: CoroutineScope) {
        nScope.launch(getSongsError) {
            withContext(Dispatchers.IO) {
                // Blocks an IO thread for five seconds before the song request. Thread.sleep does
                // not check for coroutine cancellation, so a cleared view model still waits out
                // the delay.
                Thread.sleep(5000)
                val data = getSongEpg()
                withContext(Dispatchers.Main) {
                    // Unlike the stream path, the result is passed on without checking whether it
                    // is empty.
                    songEpgSuccess(data)
                }
            }
        }
    }
    ///////////////////////////// SONG END ////////////////////////////////////////
}
