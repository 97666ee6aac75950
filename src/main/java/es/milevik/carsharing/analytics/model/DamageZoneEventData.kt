/*
 * Values of a damage zone selection, turned into a Bundle with user, reservation and zone keys.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Payload of the damage zone selection in a reservation.
 */
data class DamageZoneEventData(
    val customerCode: String,
    val reservationCode: String,
    val zone: String
)

fun DamageZoneEventData.asBundle() = Bundle().apply {
    /**
     * An empty customer code becomes the text "null".
     */
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("reservation_code", reservationCode)
    putString("zone", zone)
}
