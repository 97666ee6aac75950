/*
 * Flattens a BleEventData into a Bundle, adding the OS name, device model and a UTC timestamp
 * taken when the Bundle is built.
 */
@file:JvmName("BleEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Build
import android.os.Bundle
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun BleEventData.asBundle() = Bundle().apply {
    putString("reservation_id", reservationCode)
    putString("os", "Android")
    putString("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
    putBoolean("ble_active", isBleActive)
    putBoolean("ble_connected", isBleConnected)
    putString("operation", operation)
    // Sends the constant name, "SMS" or "BLE".
    putString("performed_by", performedBy.name)
    putString("error", error)
    putString("date", LocalDateTime.now(ZoneId.of("UTC")).format(formatter))
}

/**
 * Immutable, so one instance serves every call.
 */
private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
