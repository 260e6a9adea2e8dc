package ro.privavel.generalradio.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * The stream response, the same JSON that ro.privavel.dancefm.MainActivity reads. Missing keys
 * stay empty.
 */
data class ApiStream(
    @SerializedName("stream_url") val streamUrl: String = "",
    @SerializedName("stream_err") val streamError: String = ""
)
