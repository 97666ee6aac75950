/*
 * Records the nearest vehicle, the user's position, battery level and session details for an
 * analytics event, and flattens them into a Bundle. Most nullable strings become the text null,
 * but session, market, location and remote IP keep a real null.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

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

fun VehicleAvailabilityEventData.asBundle() = Bundle().apply {
    /**
     * Here an empty code triggers the substitution, since the code itself cannot be null.
     */
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("closest_vehicle_distance_to_user", closestVehicleDistanceToUser ?: "null")
    putString("closest_vehicle_id", closestVehicleId ?: "null")
    putString("closest_vehicle_lat", closestVehicleLat ?: "null")
    putString("closest_vehicle_lng", closestVehicleLng ?: "null")
    putString("user_location_lat", userLocationLat ?: "null")
    putString("user_location_lng", userLocationLng ?: "null")
    putString("battery_level", batteryLevel ?: "null")
    /**
     * Long fields use putLong and are never replaced.
     */
    putLong("message_id", messageId)
    /**
     * Unlike the keys above, these four may hold a real null in the Bundle.
     */
    putString("session_id", sessionId)
    putString("market", market)
    putLong("event_timestamp", eventTimestamp)
    putString("location", location)
    putString("remote_ip", remoteIp)
}
