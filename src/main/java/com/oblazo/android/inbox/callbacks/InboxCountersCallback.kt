package com.oblazo.android.inbox.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.inbox.models.InboxCounters

import org.json.JSONObject

/**
 * Builds InboxCounters from the success body and forwards failures to onError.
 */
abstract class InboxCountersCallback(context: Context): BaseCallback() {

    /**
     * Abstract method to receive the inbox counters
     * You have to add this in your code
     */
    abstract fun onSuccess(inboxCounters: InboxCounters?)

    /**
     * Abstract method to capture any error of the request
     */
    abstract fun onError(error: Error)

    override fun onSuccess(json: JSONObject?) {
        // A null body is ignored silently, and neither onSuccess nor onError is called.
        json?.let {
            try {
                val inboxCounters = try { InboxCounters(it) } catch (ex: Exception) { ex.printStackTrace(); null }
                onSuccess(inboxCounters)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onFail(error: Error) {
        onError(error)
    }

}
