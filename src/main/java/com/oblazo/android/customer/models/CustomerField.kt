/*
 * Wraps one key/value pair and renders it as a single-entry JSON object.
 */
package com.oblazo.android.customer.models

import org.json.JSONObject

class CustomerField(key: String, value: String?) {
    var customerFieldKey: String? = key
    var customerFieldValue: String? = value

    companion object{
        const val CUSTOMER_FIELD_TAG = "customerField"
    }

    /**
     * Returns an empty object when the key is null; otherwise returns {key: value}.
     */
    fun toJson(): JSONObject {
        val customerField= JSONObject()
        if(customerFieldKey!=null){
            customerField.put(customerFieldKey!!,customerFieldValue)
        }
        return customerField
    }
}
