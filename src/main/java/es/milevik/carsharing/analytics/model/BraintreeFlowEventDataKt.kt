/*
 * Builds a Bundle; a null userId is put as null, but null status or error keys are omitted.
 */
@file:JvmName("BraintreeFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun BraintreeFlowEventData.asBundle() = Bundle().apply {
    putString("origin", origin)
    putString("cardType", cardType)
    putString("user_id", userId)
    status3DSecure?.let { putString("threeDSecureInfoStatus", it) }
    error?.let { putString("error", it) }
}
