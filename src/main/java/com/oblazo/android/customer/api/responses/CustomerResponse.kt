/*
 * Turns a finished API response into a success or failure call on the wrapped callback. It uses
 * the status code, message and data that the base class processing fills in, so the super call
 * must come first.
 */
package com.oblazo.android.customer.api.responses

import android.content.Context
import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import org.json.JSONObject

class CustomerResponse(
    context: Context,
    callback: BaseCallback?
) : BaseResponse(context, callback) {

    //region FUNCTIONS

    override fun processData(
        responseCode: Int,
        responseMessage: String?,
        responseJson: JSONObject?
    ) {
        super.processData(responseCode, responseMessage, responseJson)
        // Any 2xx code, such as 204, counts as success; any other code, such as 304, goes to
        // onFail.
        if (this.statusCode in 200..299) {
            callback?.onSuccess(data)
        } else {
            callback?.onFail(ErrorUtils.apiError(this.statusCode, this.message))
        }
    }

    //endregion
}
