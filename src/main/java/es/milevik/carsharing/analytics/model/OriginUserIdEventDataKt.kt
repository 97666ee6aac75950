/*
 * Builds a Bundle with origin and user_id, sending an empty customer code as "null".
 */
@file:JvmName("OriginUserIdEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun OriginUserIdEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("origin", origin)
        putString("user_id", customerCode.ifEmpty { "null" })
    }
}
