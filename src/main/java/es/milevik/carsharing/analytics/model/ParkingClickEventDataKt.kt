/*
 * Converts a parking click event into an analytics Bundle, sending an empty customer code as the
 * text "null".
 */
@file:JvmName("ParkingClickEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun ParkingClickEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("parking_id", parkingId)
    return bundle
}
