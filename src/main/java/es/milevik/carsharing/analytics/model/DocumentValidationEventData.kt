/*
 * Copies a document type and an optional validation error into a Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class DocumentValidationEventData(
    val documentType: String,
    val error: String? = null
)

fun DocumentValidationEventData.asBundle(): Bundle = Bundle().apply {
    putString("document_type", documentType)

    /**
     * With a null error, the error key is left out.
     */
    error?.let {
        putString("error", it)
    }
}
