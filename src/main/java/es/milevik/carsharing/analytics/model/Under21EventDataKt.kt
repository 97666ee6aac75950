/*
 * Writes the customer code as user_id, using the text null when the code is empty.
 */
@file:JvmName("Under21EventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun Under21EventData.asBundle(): Bundle =
    Bundle().apply {
        putString(
            "user_id",
            customerCode.ifEmpty { "null" }
        )
    }
