/*
 * Converts a zones event into an Android Bundle of string extras, adding the user fields only for
 * a known customer.
 */
@file:JvmName("GetZonesEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetZonesEventData.asBundle() = Bundle().apply {
    putString(
        "origin", origin
    )
    // A null customer code omits carflow and user_id, while an empty one writes user_id as "null".
    customerCode?.let {
        putString(
            "carflow",
            "${MessageType.CARCLUB}/${MessageSubType.GET_ZONES_IN_LOCATION}"
        )
        putString(
            "user_id", customerCode.ifEmpty { "null" }
        )
    }
    error?.let {
        putString("error", it)
    }
}
