/*
 * Builds the Bundle for a closed-reservation event; the outcome fields are set after construction
 * and read when asBundle runs.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

data class ReservationClosedEventData(
    val userId: String,
    val reservationCode: String,
    val carflow: String,
){
    // Declared in the body, so excluded from data-class equals, hashCode and copy.
    var succesful: Boolean = false
    var error: String = "null"

    fun asBundle(): Bundle {
        return Bundle().apply {
            putString("user_id", if(userId.isEmpty()) "null" else userId)
            putString("reservation_code", reservationCode)
            putString("carflow", carflow)
            putString("succesful", succesful.toString())
            // Timestamp is taken at conversion time in UTC, not at construction.
            putString("date", LocalDateTime.now(ZoneId.of("UTC")).format(formatter))
            putString("error", error.ifEmpty { "null" })
        }
    }
}
