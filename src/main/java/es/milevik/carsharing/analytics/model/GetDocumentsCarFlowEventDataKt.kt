/*
 * Converts a documents event into a fresh Android Bundle of string extras for analytics logging.
 */
@file:JvmName("GetDocumentsCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetDocumentsCarFlowEventData.asBundle() = Bundle().apply {
    putString("origin", origin)
    putString(
        "user_id", customerCode.ifEmpty { "null" }
    )
    putString(
        "carflow",
        "${MessageType.CUSTOMER}/${MessageSubType.LICENSE_APP}"
    )
    // Without an error, the key is omitted rather than stored as null.
    error?.let {
        putString("error", it)
    }
}
