/*
 * Flattens a bucket-URL car flow event into an Android Bundle of string extras keyed by fixed
 * snake_case names.
 */
@file:JvmName("GetBucketUrlCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun GetBucketUrlCarFlowEventData.asBundle() = Bundle().apply {
    putString(
        "document_type", documentType
    )
    putString(
        "user_id", customerCode.ifEmpty { "null" }
    )
    putString(
        "carflow",
        "${MessageType.GCLOUD}/${MessageSubType.MIGRATE_FROM_BUCKET}"
    )
    error?.let {
        putString("error", it)
    }
}
