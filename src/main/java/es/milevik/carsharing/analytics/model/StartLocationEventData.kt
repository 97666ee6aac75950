/*
 * Packs the user's location and customer code into a Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class StartLocationEventData(val latLong: String?, val customerCode: String)

fun StartLocationEventData.asBundle(): Bundle {
    return Bundle().apply {
        // A null location still creates the key with a null value.
        putString("user_location", latLong)
        putString("user_id", if(customerCode.isEmpty()) "null" else customerCode)
    }
}
