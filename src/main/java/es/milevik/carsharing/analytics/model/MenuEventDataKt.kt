/*
 * Builds a menu event Bundle from the customer code plus facts read at call time: a fixed OS
 * label, manufacturer and model, and the current UTC time in the shared pattern, taken when
 * asBundle runs.
 */
@file:JvmName("MenuEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Build
import android.os.Bundle

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun MenuEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("user_id", customerCode.ifEmpty { "null" })
        putString("os", "Android")
        putString("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
        putString("date", LocalDateTime.now(ZoneId.of("UTC")).format(formatter))
    }
}
