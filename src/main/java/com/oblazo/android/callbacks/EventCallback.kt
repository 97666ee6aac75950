/*
 * Adapts the base callback's JSON and failure hooks to two abstract methods, so subclasses handle
 * only success without payload, or an Error.
 */
package com.oblazo.android.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import org.json.JSONObject

abstract class EventCallback(val context: Context) : BaseCallback() {

    /**
     * The JSON payload, null or not, is dropped before the no-argument onSuccess is called.
     */
    override fun onSuccess(json: JSONObject?) {
        onSuccess()
    }

    abstract fun onSuccess()

    override fun onFail(error: Error) {
        onError(error)
    }

    abstract fun onError(error:Error)
}
