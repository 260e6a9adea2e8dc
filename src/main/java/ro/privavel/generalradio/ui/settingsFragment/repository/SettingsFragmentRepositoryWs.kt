/*
 * Fetches the startup payload by building a Retrofit service and requesting a fixed URL.
 */
package ro.privavel.generalradio.ui.settingsFragment.repository

import ro.privavel.generalradio.data.client.RetrofitClient
import ro.privavel.generalradio.data.model.api.ApiPdf

class SettingsFragmentRepositoryWs {

    /**
     * Builds a new service on each call.
     */
    suspend fun getData(): ApiPdf {
        val service = RetrofitClient.buildService()
        return service.getData("https://radio-api.example/dancefm/api/v1/boot.php?platform=Android")
    }
}
