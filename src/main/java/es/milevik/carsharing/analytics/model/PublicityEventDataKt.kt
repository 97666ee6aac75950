/*
 * Flattens a publicity event into a Bundle with one entry per field. Message ID and timestamp are
 * stored as longs and the rest as strings. Null optional values keep their key with a null entry,
 * and an empty customer code is sent as "null".
 */
@file:JvmName("PublicityEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun PublicityEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("user_id", customerCode.ifEmpty { "null" })
    bundle.putString("banner_id", bannerId)
    bundle.putString("pin_id", pinId)
    bundle.putLong("message_id", messageId)
    bundle.putString("session_id", sessionId)
    bundle.putString("market", market)
    bundle.putLong("event_timestamp", eventTimestamp)
    bundle.putString("location", location)
    bundle.putString("remote_ip", remoteIp)
    return bundle
}
