/*
 * Handles the reply to an inbox authentication request. After the base call, a status from 200 to
 * 299 stores the token from the data in preferences and passes the data to the callback. Any other
 * status reports an API error built from the code and message.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.PreferenceUtils

import org.json.JSONObject

class InboxAuthenticationResponse(context: Context,
                                  callback: BaseCallback?) : BaseResponse(context, callback) {

    private val TOKEN = "token"

    override fun processData(responseCode: Int, responseMessage: String?, responseJson: JSONObject?) {
        super.processData(responseCode, responseMessage, responseJson)
        val code = this.statusCode
        if (code in 200..299) {
            // If data is null, the token is null and is still stored.
            val token = data?.getString(TOKEN)
            PreferenceUtils.setAuthToken(context, token)
            callback?.onSuccess(this.data)
        } else {
            callback?.onFail(ErrorUtils.apiError(code, message))
        }
    }
}
