package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Clase principal para la respuesta de datos del pasarela de pago
 */

data class GatewayData(
    @SerializedName("response_code") val responseCode: Int,
    @SerializedName("response_message") val responseMessage: String,
    @SerializedName("process_reference") val processReference: String
)
