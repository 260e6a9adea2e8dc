package ro.privavel.generalradio.data.client

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit needs a base URL, but every call passes its own full URL, which replaces it.
     */
    private val mRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://radio-api.example/")
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun buildService(): ApiService = mRetrofit.create(ApiService::class.java)
}
