/*
 * Converts a rental card event into a Bundle, replacing an empty customer code with the text
 * "null".
 */
@file:JvmName("RentalCardEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun RentalCardEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("reservation_code", reservationCode)
    return bundle
}
