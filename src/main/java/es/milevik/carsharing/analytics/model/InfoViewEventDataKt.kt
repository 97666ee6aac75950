/*
 * Flattens an info-view event into a Bundle; an empty customer code becomes the text "null".
 */
@file:JvmName("InfoViewEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun InfoViewEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("user_id", customerCode.ifEmpty { "null" })
        putString("type", type)
    }
}
