/*
 * Adapts the generic callback to customer-field results. Failures are forwarded to onError. The
 * response's customerField array becomes a list of CustomerField values, which is passed to the
 * typed onSuccess.
 */
package com.oblazo.android.customer.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.customer.models.CustomerField
import org.json.JSONObject

abstract class CustomerFieldCallback(val context: Context) : BaseCallback() {

    //region CALLBACKS

    abstract fun onError(error: Error?)
    abstract fun onSuccess(customerField: ArrayList<CustomerField>)

    //endregion

    //region FUNCTIONS

    override fun onFail(error: Error?) { onError(error) }

    override fun onSuccess(json: JSONObject?) {
        val customField = ArrayList<CustomerField>()
        if (json != null) {
            // getJSONArray throws JSONException if the key is missing, while a null response
            // yields an empty list instead.
            val array = json.getJSONArray("customerField")
            val size = array.length()
            if (size > 0) {
                for (i in 0..(size - 1)) {
                    // Each array entry is read as a string, so {"customerField":["a","b"]} gives
                    // two fields, each with null as the second argument.
                    val cf: CustomerField = CustomerField(array.getString(i), null)
                    customField.add(cf)
                }
            }
        }
        onSuccess(customField)
    }

    //endregion

}
