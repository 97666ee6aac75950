/*
 * Converts an incident-types event into an Android Bundle holding carflow, user_id and, when set,
 * error.
 */
@file:JvmName("GetIncidentTypesCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetIncidentTypesCarFlowEventData.asBundle() = Bundle().apply {
    putString(
        "carflow",
        "${MessageType.CARCLUB}/${MessageSubType.GET_INCIDENT_TYPES}"
    )
    putString(
        "user_id", customerCode.ifEmpty { "null" }
    )
    error?.let {
        putString("error", it)
    }
}
