/*
 * Copies the origin and prefix unchanged into a Bundle under the keys "origin" and "prefix".
 */
@file:JvmName("PrefixSelectedEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun PrefixSelectedEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("origin", origin)
    bundle.putString("prefix", prefix)
    return bundle
}
