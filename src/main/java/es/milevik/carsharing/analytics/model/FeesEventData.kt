/*
 * Copies a customer code and a fee id into a Bundle, writing "null" for an empty code.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class FeesEventData(
    val customerCode: String,
    val feeId: String
)

fun FeesEventData.asBundle(): Bundle = Bundle().apply {
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("fee_id", feeId)
}
