package com.oblazo.android.inbox.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.inbox.models.InboxNotification

import org.json.JSONObject

/**
 * Builds one InboxNotification from the success body, with no last-access time.
 */
abstract class InboxNotificationsCallback(val context: Context): BaseCallback() {

    /**
     * Abstract method to receive the requested inbox notification
     * You have to add this in your code
     */
    abstract fun onSuccess(inboxNotification: InboxNotification?)

    /**
     * Abstract method to capture any error of the request
     */
    abstract fun onError(error: Error)

    override fun onSuccess(json: JSONObject?) {
        try {
            // With a null last-access time, read always stays false; a null body fails the cast
            // and is reported through onError.
            onSuccess(InboxNotification(context, json as JSONObject, null))
        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, ex.localizedMessage))
        }
    }

    override fun onFail(error: Error) {
        onError(error)
    }

}
