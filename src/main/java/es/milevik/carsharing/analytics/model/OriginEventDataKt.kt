/*
 * Puts the origin string into a Bundle under the "origin" key.
 */
@file:JvmName("OriginEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun OriginEventData.asBundle() : Bundle {
    return Bundle().apply {
        putString("origin", origin)
    }
}
