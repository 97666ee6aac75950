/*
 * Holds the filter choices a user applied and turns them into an analytics Bundle of strings.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class ZityFiltersAppliedEventData(
    val customerCode: String,
    val autonomy: Int,
    val models: String
)

fun ZityFiltersAppliedEventData.asBundle() = Bundle().apply {
    putString("user_id", customerCode.ifEmpty { "null" })
    /**
     * Autonomy is stored as text, so 150 is sent as "150".
     */
    putString("autonomy", autonomy.toString())
    putString("models", models)
}
