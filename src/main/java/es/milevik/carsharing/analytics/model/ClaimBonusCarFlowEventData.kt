/*
 * Values of a promo code claim, turned into a Bundle for analytics.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Payload of the promo code claim; errorMessage is null when the claim succeeded.
 */
data class ClaimBonusCarFlowEventData(
    val customerId: String,
    val code: String,
    val errorMessage: String? = null
)

fun ClaimBonusCarFlowEventData.asBundle() = Bundle().apply {
    putString("user_id", customerId.ifEmpty { "null" })
    putString("code", code)
    /**
     * The error key is only present for a failed claim.
     */
    errorMessage?.let { putString("error", it) }
}
