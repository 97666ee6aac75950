/*
 * Copies a selected document's URL, id and customer code into an analytics Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class DocumentSelectedEventData(
    val url: String,
    val documentId: String,
    val customerCode: String
)

fun DocumentSelectedEventData.asBundle(): Bundle =
    Bundle().apply {
        /**
         * An empty customer code becomes the text "null".
         */
        putString("user_id", customerCode.ifEmpty { "null" })
        putString("document_id", documentId)
        putString("url", url)
    }
