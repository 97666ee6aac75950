/*
 * Puts a rating event into a Bundle; the rating stays a string, and an empty customer code becomes
 * "null".
 */
@file:JvmName("RatingEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun RatingEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("reservation_code", reservationCode)
    bundle.putString("rating", rating)
    return bundle
}
