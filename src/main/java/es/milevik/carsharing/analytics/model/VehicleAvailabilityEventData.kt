package es.milevik.carsharing.analytics.model

/**
 * Nullable fields let the event be built without a known location or nearby vehicle.
 */
data class VehicleAvailabilityEventData(
    val customerCode: String,
    val closestVehicleDistanceToUser: String?,
    val closestVehicleId: String?,
    val closestVehicleLat: String?,
    val closestVehicleLng: String?,
    val userLocationLat: String?,
    val userLocationLng: String?,
    val batteryLevel: String?,
    val messageId: Long,
    val sessionId: String?,
    val market: String?,
    val eventTimestamp: Long,
    val location: String?,
    val remoteIp: String?
)
