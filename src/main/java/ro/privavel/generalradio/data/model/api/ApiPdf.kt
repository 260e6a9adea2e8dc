package ro.privavel.generalradio.data.model.api

/**
 * The boot response: the terms and privacy links. A missing link stays null.
 */
data class ApiPdf(
    val data: ApiPdfData = ApiPdfData()
)

data class ApiPdfData(
    val features: ApiPdfFeatures = ApiPdfFeatures()
)

data class ApiPdfFeatures(
    val tos: String? = null,
    val privacy: String? = null
)
