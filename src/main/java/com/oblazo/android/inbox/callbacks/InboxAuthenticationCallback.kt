package com.oblazo.android.inbox.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

/**
 * Pulls the token out of the success body and passes it to the string onSuccess.
 */
abstract class InboxAuthenticationCallback(context: Context): BaseCallback() {

    private val TOKEN = "token"

    /**
     * Abstract method to receive the inbox authentication token
     * You have to add this in your code
     */
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    abstract fun onSuccess(token: String)

    /**
     * Abstract method to capture an authentication error
     */
    abstract fun onError(error: Error)

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            try {
                // A missing "token" key yields an empty string rather than an error.
                val token = if (it.has(TOKEN)) it.getString(TOKEN) else ""
                onSuccess(token)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Failures are forwarded to onError.
     */
    override fun onFail(error: Error) {
        onError(error)
    }

}
