/*
 * Handles Huawei push messages and push-token events. An incoming message's data string is parsed
 * as JSON and wrapped in a Push, which is accepted only when its appKey equals the stored app key.
 * For an accepted push, an IO coroutine downloads the optional image into the shared `image` field
 * and then calls showNotification, which subclasses may override. Each message overwrites
 * `newPush` and `image`. Token refreshes go through newToken, which registers the token via
 * ServiceUtils when needed and then stores it.
 */
package com.oblazo.android.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.models.Push
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.models.PushNotification
import com.oblazo.android.utils.ServiceUtils
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class HMSMessagingService : HmsMessageService() {

    /**
     * Tag shared by the Log wrapper instances and the platform log call in onNewToken.
     */
    private val TAG = "[IND]HMSMessaging"
    var image: Bitmap? = null
    var newPush: Push? = null

    private fun newToken(refreshedToken: String?) {
        val applicationContext = applicationContext
        // Registers when no token is stored yet, or when the refreshed token differs from the
        // stored one; a token equal to the stored one is only saved below, not registered.
        if (PreferenceUtils.getPushToken(applicationContext) == null
            || (refreshedToken != null && refreshedToken != PreferenceUtils.getPushToken(applicationContext))
        ) {
            ServiceUtils.registerPushToken(applicationContext, refreshedToken)
        }
        // The token is saved only after the comparison above, so that check reads the previous
        // value; a null refreshed token is saved as well.
        PreferenceUtils.setPushToken(applicationContext, refreshedToken)
    }

    /**
     * A null url, a failed connection or an exception while decoding gives null; BitmapFactory
     * also returns null for data it cannot decode.
     */
    suspend fun getImage(url: String?, log: Log): Bitmap? {
        url?.let {
            try {
                return BitmapFactory.decodeStream(URL(it).openStream())
            } catch (e: Exception) {
                // If writing the log throws, the second exception's message is logged instead, and
                // a failure there propagates out of getImage.
                try {
                    log.e(
                        ErrorUtils.pushError(
                            ErrorCode.PUSH_RECEPTION_ERROR.errorId,
                            e.localizedMessage
                        )
                    )
                        .writeLog()
                } catch (e: Exception) {
                    log.e(
                        ErrorUtils.pushError(
                            ErrorCode.PUSH_RECEPTION_ERROR.errorId,
                            e.localizedMessage
                        )
                    )
                        .writeLog()
                }
            }
        }
        return null
    }

    override fun onMessageReceived(newRemoteMessage: RemoteMessage?) {
        val applicationContext = applicationContext
        val log = Log(TAG, applicationContext)

        newRemoteMessage?.let {
            log.d("From: ${it.from} To: ${it.to}".trimIndent()).writeLog()

            // Check if message contains a data payload.
            val data = it.data
            if (data != null) {
                val messageData = JSONObject(data)

                try {
                    // Pretty-prints the payload with a four-space indent, for the log only.
                    val text = messageData.toString(4)
                    log.i("Data: $text").writeLog()

                    newPush = Push(applicationContext, messageData)

                    // A local copy allows the smart-cast null check and gives the coroutine a
                    // fixed reference, even if a later message reassigns the field.
                    val push = newPush
                    if (push != null) {
                        log.d("appKey: ${push.appKey}").writeLog()
                        // A null appKey or a key different from the stored one drops the message
                        // without showing anything.
                        if (push.appKey != null && push.appKey == PreferenceUtils.getAppKey(
                                applicationContext
                            )
                        ) {
                            GlobalScope.launch(Dispatchers.IO) {
                                // Reset first, so a push without an image URL does not reuse the
                                // bitmap from an earlier message.
                                image = null
                                push.image?.let { imageUrl ->
                                    val imageUrlResult: Deferred<Bitmap?> = GlobalScope.async {
                                        getImage(imageUrl, log)
                                    }
                                    // Awaiting here ensures `image` is set before showNotification
                                    // runs.
                                    image = imageUrlResult.await()
                                }
                                showNotification(applicationContext, push)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onNewToken(refreshedToken: String?) {
        super.onNewToken(refreshedToken)
        android.util.Log.d(TAG, "Refreshed Huawei token: $refreshedToken")
        newToken(refreshedToken)
    }

    override fun onTokenError(ex: Exception?) {
        super.onTokenError(ex)
        // TAG is concatenated with no separator; for a null exception the text becomes
        // "[IND]HMSMessagingnull".
        Log(TAG, applicationContext).e(TAG + ex?.localizedMessage).writeLog()
    }

    /**
     * Override point for the notification display; a null push does nothing.
     */
    protected open fun showNotification(context: Context, push: Push?) {
        push?.let { PushNotification(it).showNotification(context) }
    }
}
