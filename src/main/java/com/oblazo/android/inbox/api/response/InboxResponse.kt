/*
 * Handles the reply to an inbox request. On a 2xx status it saves the external code found in the
 * data as the external id in preferences, then passes the data to the callback. Other statuses
 * become an API error.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inbox.Utils.InboxAuthListener

import org.json.JSONException
import org.json.JSONObject

class InboxResponse(context: Context,
                    callback: BaseCallback?) : BaseResponse(context, callback) {

    private var listener: InboxAuthListener? = null
    private val JSON_EXTERNAL_CODE = "externalCode"

    @Throws(JSONException::class)
    fun getExternalIdFromJson(json: JSONObject): String? {
        return if (json.has(JSON_EXTERNAL_CODE)) {
            json.getString(JSON_EXTERNAL_CODE)
        } else {
            null
        }
    }

    override fun processData(responseCode: Int, responseMessage: String?, responseJson: JSONObject?) {
        super.processData(responseCode, responseMessage, responseJson)
        val code = this.statusCode
        if (code in 200..299) {
            // A JSONException while reading the code is only logged, and the success callback
            // below still runs with the same data.
            try {
                val externalId = getExternalIdFromJson(this.data!!)
                // An absent code leaves any previously stored external id unchanged.
                if (externalId != null) {
                    PreferenceUtils.setExternalId(context, externalId)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            callback?.onSuccess(this.data)
        } else {
            callback?.onFail(ErrorUtils.apiError(code, message))
        }
    }
}
