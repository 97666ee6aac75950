package es.milevik.carsharing.data.network.api.glide.model

/**
 * API model to use vehicle state and DTO.
 */
data class VehicleStateCoordinatesAPI(
    /** The vehicle current latitude. */
    val latitude: Double?,
    /** The vehicle current longitude. */
    val longitude: Double?
)
