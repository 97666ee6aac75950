/*
 * Handles push messages and push tokens. Incoming message data becomes a JSONObject and goes to
 * showNotification, which builds a Push, compares its appKey with the stored app key, and shows a
 * PushNotification only when they match. setPushToken gets a token asynchronously through
 * ServiceUtils and reconciles it with the token kept in PreferenceUtils.
 * getFirebaseSharedPreferencesToken reads a token directly from a shared preferences entry.
 */
package com.oblazo.android.utils

import android.content.Context

import com.google.firebase.messaging.RemoteMessage
import com.oblazo.android.callbacks.PushTokenCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.models.Push
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.models.PushNotification

import org.json.JSONException
import org.json.JSONObject

internal object FirebaseUtils {
    private const val TAG = "[IND]FirebaseUtils"

    /**
     * Returns the "token" field of a JSON string stored under a key built from the sender id. It
     * returns null when the entry is missing or empty, has no "token", or fails to parse.
     */
    fun getFirebaseSharedPreferencesToken(context: Context): String? {
        try {
            val sharedPreferences = context
                    .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
            val json = sharedPreferences.getString("|T|"
                    + PreferenceUtils.getSenderId(context)
                    + "|*", "")
            if (json != null && json != "") {
                val node = JSONObject(json)
                if (node.has("token")) {
                    return node.getString("token")
                }
            }
        } catch (e: JSONException) {
            // A parse error is printed and swallowed, so the method falls through to null.
            e.printStackTrace()
        }

        return null
    }

    fun pushNotificationOblazo(context: Context, remoteMessage: RemoteMessage): Boolean {
        Log(TAG, context)
                .d("""
            From: ${remoteMessage.from}
            To: ${remoteMessage.to}
            """.trimIndent())
                .writeLog()
        // A message with no data map returns false without trying to show anything.
        remoteMessage.data?.let {
            return showNotification(context, JSONObject(it))
        }

        return false
    }

    fun setPushToken(context: Context?) {
        val log = Log(TAG, context)
        // The callback runs later. A nullable context is passed unchanged to ServiceUtils and
        // PreferenceUtils.
        ServiceUtils.getPushToken(context,object : PushTokenCallback() {
            override fun onSuccess(token: String?) {
                log.d("Refreshed token: $token").writeLog()
                // Registers with the server when no token was stored yet, or when the new token
                // differs from the stored one; the token is saved afterwards in every case.
                if (PreferenceUtils.getPushToken(context) == null ||
                        token != null &&
                        token != PreferenceUtils.getPushToken(context)) {
                    ServiceUtils.registerPushToken(context, token)
                }
                PreferenceUtils.setPushToken(context, token)
            }

            override fun onError(error: Error) {
                log.e(error.errorMessage).writeLog()
            }
        })
    }

    /**
     * Returns true only when the payload's appKey is non-null, equals the stored app key, and the
     * notification was shown. A JSONException raised in the try is logged as GENERAL_ERROR and
     * yields false.
     */
    fun showNotification(context: Context, json: JSONObject): Boolean {
        val log = Log(TAG, context)
        return try {
            // toString(4) pretty-prints the payload with four-space indentation.
            log.i("Data: ${json.toString(4)}").writeLog()
            val data = Push(context, json)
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
            )
                .writeLog()
            false
        }
    }
}
