/*
 * Builds the rental action Bundle and stamps it with the current UTC time at the moment asBundle
 * runs, not a time stored in the event.
 */
@file:JvmName("RentalActionEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Built once and reused by every call; gives a 24-hour time to the second with no zone marker.
 */
private val formatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun RentalActionEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("reservation_id", reservationCode)
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("button", button.name)
    bundle.putString("date", LocalDateTime.now(ZoneId.of("UTC")).format(formatter))
    return bundle
}
