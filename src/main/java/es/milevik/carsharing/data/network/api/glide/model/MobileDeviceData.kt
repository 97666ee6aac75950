package es.milevik.carsharing.data.network.api.glide.model

/**
 * Datos del dispositivo movil
 */
data class MobileDeviceData(
    var spInfoToken: String? = "",
)
