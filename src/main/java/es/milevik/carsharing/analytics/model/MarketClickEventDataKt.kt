/*
 * Maps a market click to a Bundle under location_id and location_name keys; an empty customer code
 * is sent as "null".
 */
@file:JvmName("MarketClickEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun MarketClickEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("user_id", customerCode.ifEmpty { "null" })
        putString("location_id", marketId)
        putString("location_name", marketName)
    }
}
