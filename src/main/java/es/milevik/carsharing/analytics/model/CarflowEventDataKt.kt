/*
 * Flattens a CarflowEventData into a Bundle with fixed OS name, device model and a UTC timestamp
 * taken at build time, formatted without zone or fractional seconds.
 */
@file:JvmName("CarflowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Build
import android.os.Bundle
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun CarflowEventData.asBundle() = Bundle().apply {
    putString("reservation_id", reservationCode)
    putString("os", "Android")
    putString("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
    putBoolean("ble_active", isBleActive)
    putString("operation", operation)
    putString("error", error)
    putString("date", LocalDateTime.now(ZoneId.of("UTC")).format(formatter))
}

/**
 * Immutable, so one instance serves every call.
 */
private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
