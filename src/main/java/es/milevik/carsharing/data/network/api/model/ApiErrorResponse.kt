package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

// Definir la clase de datos para la respuesta de error
data class ApiErrorResponse(
    @SerializedName("caller") val apiCaller: ApiCaller,
    @SerializedName("message") val message: String?
)
