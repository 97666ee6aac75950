package com.oblazo.android.inbox.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.inbox.Inbox

import org.json.JSONObject

/**
 * Builds an Inbox from the success body and passes it to the subclass.
 */
abstract class InboxCallback(val context: Context) : BaseCallback() {

    /**
     * Abstract method to receive the requested inbox
     * You have to add this in your code
     */
    abstract fun onSuccess(inbox: Inbox)

    /**
     * Abstract method to capture any error of the request
     */
    abstract fun onError(error: Error)

    override fun onSuccess(json: JSONObject?) {
        try {
            // A null body fails the cast; the exception is caught below and reported through
            // onError.
            onSuccess(Inbox(context, json as JSONObject))
        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, ex.localizedMessage))
        }
    }

    override fun onFail(error: Error) {
        onError(error)
    }

}
