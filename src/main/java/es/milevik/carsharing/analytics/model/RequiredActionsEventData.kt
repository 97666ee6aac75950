/*
 * Turns a required-actions event into a string-only Bundle under fixed keys.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class RequiredActionsEventData(
    val origin: String,
    val customerCode: String,
    val documentsIds: String
)

fun RequiredActionsEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("origin", origin)
        // Empty customer code becomes the text "null".
        putString("user_id", if(customerCode.isEmpty()) "null" else customerCode)
        putString("document_ids", documentsIds)
    }
}
