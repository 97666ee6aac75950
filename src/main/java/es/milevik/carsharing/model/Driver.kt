package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Información del conductor
 */
data class Driver(
    @SerializedName("phone") val phone: String,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String
)
