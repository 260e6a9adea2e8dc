/*
 * Each suspend call is one GET whose body is converted to the return type. A non-2xx response
 * throws HttpException instead of returning, so callers handle failures with try/catch.
 */
package ro.privavel.generalradio.data.client

import retrofit2.http.GET
import retrofit2.http.Url
import ro.privavel.generalradio.data.model.api.ApiDataSongs
import ro.privavel.generalradio.data.model.api.ApiPdf
import ro.privavel.generalradio.data.model.api.ApiStream

/**
 * The radio API. Every call takes the caller's full URL.
 */
interface ApiService {

    @GET
    suspend fun getApiStream(@Url url: String): ApiStream

    @GET
    suspend fun getApiSongs(@Url url: String): ApiDataSongs

    @GET
    suspend fun getApiSongsAuto(@Url url: String): ApiDataSongs

    @GET
    suspend fun getData(@Url url: String): ApiPdf
}
