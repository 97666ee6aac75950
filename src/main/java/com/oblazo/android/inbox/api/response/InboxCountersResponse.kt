/*
 * Handles an inbox counters reply without reading its content. After the base processing, a 2xx
 * status passes the data to the callback's onSuccess, and any other status reports an API error.
 * Turning the data into counters is left to the callback.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.inbox.Utils.InboxAuthListener

import org.json.JSONObject

class InboxCountersResponse(context: Context,
                            callback: BaseCallback?) : BaseResponse(context, callback) {

    private var listener: InboxAuthListener? = null

    override fun processData(responseCode: Int, responseMessage: String?, responseJson: JSONObject?) {
        super.processData(responseCode, responseMessage, responseJson)
        val code = this.statusCode
        // Both ends of the range are included, so 204 succeeds and 300 fails.
        if (code in 200..299) {
            callback?.onSuccess(this.data)
        } else {
            callback?.onFail(ErrorUtils.apiError(code, message))
        }
    }
}
