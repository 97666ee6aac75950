package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Estado actual del vehículo
 */
data class DeviceInformation(
    @SerializedName("doors") val areDoorsClosed: Boolean,
    @SerializedName("immobilizer") val isImmobilized: Boolean,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("ignition") val ignition: Boolean,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("parkOn") val parkOn: Boolean = false
)
