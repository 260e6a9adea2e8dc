/*
 * Passes a full URL to the Retrofit service returned by RetrofitClient.buildService(), which it
 * calls for every request, and returns the parsed response unchanged.
 */
package ro.privavel.generalradio.ui.mainActivity.repositories

import ro.privavel.generalradio.data.client.RetrofitClient
import ro.privavel.generalradio.data.model.api.ApiDataSongs
import ro.privavel.generalradio.data.model.api.ApiStream

class RepositoryWS {

    suspend fun getApiSongs(mUrl: String): ApiDataSongs {
        return RetrofitClient.buildService().getApiSongs(mUrl)
    }

    suspend fun getApiStream(mUrl: String): ApiStream {
        return RetrofitClient.buildService().getApiStream(mUrl)
    }

}
