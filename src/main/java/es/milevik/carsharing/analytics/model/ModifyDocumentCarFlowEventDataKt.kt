/*
 * Converts a document-modification event into a Bundle, sending an empty customer code as "null".
 */
@file:JvmName("ModifyDocumentCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun ModifyDocumentCarFlowEventData.asBundle() : Bundle {
    return Bundle().apply {
        putString("origin", origin)
        putString("user_id", customerCode.ifEmpty { "null" })
        putString("carflow", carflow)
        putString("action", action)
        putString("document_id", documentId)
        putString("location_id", locationId)
        // A null error leaves the key absent rather than storing null.
        if (this@asBundle.error != null) {
            putString("error", this@asBundle.error)
        }
    }
}
