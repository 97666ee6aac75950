/*
 * Passes the data map of an HMS push message to FirebaseUtils.showNotification, so HMS and
 * Firebase messages share one app-key check and display path. A message without data returns
 * false.
 */
package com.oblazo.android.utils

import android.content.Context

import com.huawei.hms.push.RemoteMessage
import com.oblazo.android.commons.utils.Log

import org.json.JSONObject

internal object HMSUtils {

    private const val TAG = "[IND]HMSUtils"

    fun pushNotificationOblazo(context: Context, remoteMessage: RemoteMessage): Boolean {
        Log(TAG, context)
                .d("""
            From: ${remoteMessage.from}
            To: ${remoteMessage.to}
            """.trimIndent())
                .writeLog()
        remoteMessage.data?.let {
            return FirebaseUtils.showNotification(context, JSONObject(it)) == true
        }
        return false
    }
}
