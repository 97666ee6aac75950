/*
 * Entry points for customer calls. Each builds a fresh CustomerRequest from the context, sets the
 * one field the call needs (channel, field values or field names) and hands it with the callback
 * to the matching CustomerClient method. Nothing is kept between calls, and a null callback is
 * passed on as null.
 */
package com.oblazo.android.customer

import android.content.Context
import com.oblazo.android.commons.models.Channel
import com.oblazo.android.customer.api.CustomerClient
import com.oblazo.android.customer.api.requests.CustomerRequest
import com.oblazo.android.customer.callbacks.CustomerCallback
import com.oblazo.android.customer.callbacks.CustomerFieldCallback
import org.json.JSONObject

/**
 * Customer calls of the Oblazo facade: link and unlink on a channel, custom fields, customer data.
 */
object CustomerOblazo {

    fun linkCustomer(context: Context, channel: Channel, callback: CustomerCallback?) {
        val request = CustomerRequest(context)
        // Link and unlink build the same request; they differ only in the client method called,
        // post or delete.
        request.channel = channel
        CustomerClient.postCustomerLink(request, callback)
    }

    fun unlinkCustomer(context: Context, channel: Channel, callback: CustomerCallback?) {
        val request = CustomerRequest(context)
        request.channel = channel
        CustomerClient.deleteCustomerLink(request, callback)
    }

    fun updateValueToCustomerFields(context: Context, props: JSONObject, callback: CustomerCallback?) {
        val request = CustomerRequest(context)
        request.fields = props
        // The whole JSON object is sent as the request's fields; its keys are not checked here.
        CustomerClient.putCustomerField(request, callback)
    }

    fun deleteValuesFromCustomerFields(context: Context, props: ArrayList<String>, callback: CustomerCallback?) {
        val request = CustomerRequest(context)
        // Deleting and reading fields both send nothing but a list of field names.
        request.fieldNames = props
        CustomerClient.deleteCustomerField(request, callback)
    }

    fun getCustomer(context: Context, callback: CustomerCallback?) {
        // No field is set, so the request carries only what CustomerRequest takes from the
        // context.
        CustomerClient.getCustomer(CustomerRequest(context), callback)
    }

    fun getCustomerInformation(context: Context, props: ArrayList<String>, callback: CustomerFieldCallback?) {
        val request = CustomerRequest(context)
        request.fieldNames = props
        // The result comes back on the field callback type instead of CustomerCallback.
        CustomerClient.getCustomerField(request, callback)
    }
}
