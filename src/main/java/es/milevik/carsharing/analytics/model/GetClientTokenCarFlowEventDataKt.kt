/*
 * Turns a client-token event into an Android Bundle whose carflow value names the message type and
 * subtype.
 */
@file:JvmName("GetClientTokenCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetClientTokenCarFlowEventData.asBundle() = Bundle().apply {
    putString("origin", origin)
    // Joins the type and subtype with a slash to form the carflow tag.
    putString(
        "carflow",
        "${MessageType.BRAINTREE}/${MessageSubType.GENERATE_CLIENT_TOKEN}"
    )
    putString(
        "user_id", customerCode.ifEmpty { "null" }
    )
    error?.let {
        putString("error", it)
    }
}
