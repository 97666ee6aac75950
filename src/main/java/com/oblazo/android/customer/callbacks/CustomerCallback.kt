/*
 * Adapts the generic callback to customer results: failures are forwarded to onError, and
 * successful JSON is wrapped in a Customer before it reaches the typed onSuccess.
 */
package com.oblazo.android.customer.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.customer.models.Customer
import org.json.JSONObject

abstract class CustomerCallback(val context: Context) : BaseCallback() {

    //region CALLBACKS

    abstract fun onError(error: Error?)
    abstract fun onSuccess(customer: Customer)

    //endregion

    //region FUNCTIONS

    override fun onFail(error: Error?) { onError(error) }

    override fun onSuccess(json: JSONObject?) {
        // A null response still yields a Customer built from the context alone, so the typed
        // onSuccess always receives a value.
        var data: Customer = Customer(context)
        if (json != null) data = Customer(context, json)
        onSuccess(data)
    }

    //endregion

}
