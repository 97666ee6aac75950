/*
 * Writes the customer code as user_id, substituting the text null when it is empty.
 */
@file:JvmName("UserIdEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun UserIdEventData.asBundle(): Bundle =
    Bundle().apply {
        putString(
            "user_id",
            customerCode.ifEmpty { "null" }
        )
    }
