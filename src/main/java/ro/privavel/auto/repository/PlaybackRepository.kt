/*
 * Runs stream-URL and current-song fetches on the IO dispatcher, then passes each result to the
 * base class's success handlers.
 */
package ro.privavel.auto.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.privavel.auto.tools.PlaybackManager

class PlaybackRepository(
    mReturn: PlaybackManager
)  : PlaybackRepositoryBase(mReturn) {

    private val ioScope = CoroutineScope(Dispatchers.IO)

    init {
        // Set before any fetch, since both fetch paths in the base read this lateinit field.
        mRepositoryWS = PlaybackRepositoryWs()
    }

    fun getStream() {
        ioScope.launch(mGeneralError) {
            val nStream = getStreamWs()
            streamSuccess(nStream)
        }
    }

    fun getCurrentSong() {
        ioScope.launch(mGeneralError) {
            val nSongEpg = getSongEpg()
            songEpgSuccess(nSongEpg)
        }
    }
}
