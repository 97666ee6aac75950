/*
 * Maps a banner event to a Bundle, sending empty customer codes as "null".
 */
@file:JvmName("BannerEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun BannerEventData.asBundle() = Bundle().apply {
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("banner_id", bannerId)
}
