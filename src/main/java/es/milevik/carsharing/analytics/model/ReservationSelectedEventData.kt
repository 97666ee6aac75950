/*
 * Maps a reservation-selected event to a two-entry Bundle; an empty customer code is sent as the
 * text "null".
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class ReservationSelectedEventData(
    val customerCode: String,
    val reservationCode: String
)

fun ReservationSelectedEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("user_id", if(customerCode.isEmpty()) "null" else customerCode)
        putString("reservation_code", reservationCode)
    }
}
