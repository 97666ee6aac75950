/*
 * Builds the event's Bundle, writing the bonus code under "code" and an empty customer code as
 * "null".
 */
@file:JvmName("PromosBuyBundleEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun PromosBuyBundleEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("code", bonusCode)
    return bundle
}
