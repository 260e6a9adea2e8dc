/*
 * Holds the two web calls: each method gets a service from RetrofitClient and requests the given
 * URL, and any exception reaches the caller.
 */
package ro.privavel.auto.repository

import ro.privavel.generalradio.data.client.RetrofitClient
import ro.privavel.generalradio.data.model.api.ApiDataSongs
import ro.privavel.generalradio.data.model.api.ApiStream

class PlaybackRepositoryWs {

    suspend fun getApiSongsAuto(
        mUrl: String,
    ): ApiDataSongs {
        return RetrofitClient.buildService().getApiSongsAuto(mUrl)
    }

    suspend fun getApiStream(
        mUrl: String,
    ): ApiStream {
        return RetrofitClient.buildService().getApiStream(mUrl)
    }

}
