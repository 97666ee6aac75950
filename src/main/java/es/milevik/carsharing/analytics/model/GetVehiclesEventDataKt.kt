/*
 * Converts a vehicles event into an Android Bundle that always has origin.
 */
@file:JvmName("GetVehiclesEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetVehiclesEventData.asBundle() = Bundle().apply {
    putString("origin", origin)
    // A null customer code skips both carflow and user_id, while an empty one still writes them,
    // with user_id as "null".
    customerCode?.let {
        putString(
            "carflow", "${MessageType.LOCATION}/${MessageSubType.NEW_ASSETS}"
        )
        putString(
            "user_id", customerCode.ifEmpty { "null" }
        )
    }
    error?.let { putString("error", it) }
}
