/*
 * Decides whether a raw push data map belongs to this app and shows it if so. The map becomes a
 * JSONObject and is parsed into a Push. Its appKey is compared with the key in PreferenceUtils.
 * Only a non-null match shows a PushNotification and returns true; any other key returns false.
 */
package com.oblazo.android.utils

import android.content.Context

import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.models.Push
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.models.PushNotification

import org.json.JSONException
import org.json.JSONObject

internal object PushServiceUtils {
    private val TAG = "[IND]PushServiceUtils"

    fun isPushOblazo(context: Context, remoteMessage: Map<String, String>) :Boolean {
        val log = Log(TAG, context)
        val jsonData = JSONObject(remoteMessage)
        return try {
            log.i("Data: ${jsonData.toString(4)}").writeLog()
            val data = Push(context, jsonData)
            log.d("appKey: ${data.appKey}").writeLog()
            if (data.appKey != null && data.appKey == PreferenceUtils.getAppKey(context)) {
                PushNotification(data).showNotification(context)
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            log.e(
                ErrorUtils.pushError(
                    ErrorCode.GENERAL_ERROR.errorId,
                    e.localizedMessage)
            ).writeLog()
            false
        }
    }
}
