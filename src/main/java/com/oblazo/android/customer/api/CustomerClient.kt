/*
 * Sends customer, customer-field and customer-link calls to the device API through the inherited
 * get, post, put and delete helpers. Each public method resolves the base URL and appends a fixed
 * endpoint path. It then asks the CustomerRequest to fill its params and body for that call.
 * Finally it wraps the caller's callback in a CustomerResponse, which reports the outcome. The
 * request must already hold its context and any values the call needs, because the client only
 * reads them.
 */
package com.oblazo.android.customer.api

import android.content.Context
import com.oblazo.android.commons.api.BaseClient
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.customer.api.requests.CustomerRequest
import com.oblazo.android.customer.api.responses.CustomerResponse
import com.oblazo.android.customer.callbacks.CustomerCallback
import com.oblazo.android.customer.callbacks.CustomerFieldCallback

object CustomerClient : BaseClient() {

    //region VARIABLES

    private val URL_DEVICE_API = es.milevik.carsharing.data.network.HostSetting.url("https://device-api.push-provider.example/v2")

    //endregion

    //region ENDPOINTS

    private val ENDPOINT_CUSTOMER = "/customer"
    /**
     * The field and link paths are nested under the customer path, giving /customer/field and
     * /customer/link.
     */
    private val ENDPOINT_CUSTOMER_FIELD = "$ENDPOINT_CUSTOMER/field"
    private val ENDPOINT_CUSTOMER_LINK = "$ENDPOINT_CUSTOMER/link"

    //endregion

    //region FUNCTIONS

    // Uses the stored API URL if any, drops a trailing slash and forces the v2 API
    private fun getApiURL(context: Context): String {
        // Falls back to the default device API URL when no URL is stored in preferences.
        var apiUrl = if (PreferenceUtils.getApiURL(context) != null) {
            PreferenceUtils.getApiURL(context)
        } else {
            URL_DEVICE_API
        }
        val lastChar = apiUrl.substring(apiUrl.length - 1)
        if ("/" == lastChar) apiUrl = apiUrl.substring(0, apiUrl.length - 1)
        apiUrl = apiUrl.replace("v1", "v2")
        return apiUrl
    }

    fun deleteCustomerField(request: CustomerRequest, callback: CustomerCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER_FIELD
        delete(
            url,
            request.deleteCutomerFieldRequest(),
            CustomerResponse(request.context!!, callback)
        )
    }

    /**
     * Deleting and posting a link share one request builder, so both send the same body shape.
     */
    fun deleteCustomerLink(request: CustomerRequest, callback: CustomerCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER_LINK
        delete(
            url,
            request.postAndDeleteCustomerLinkRequest(),
            CustomerResponse(request.context!!, callback)
        )
    }

    fun getCustomer(request: CustomerRequest, callback: CustomerCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER
        get(url, request.getCustomerRequest(), CustomerResponse(request.context!!, callback))
    }

    /**
     * A CustomerFieldCallback is passed where CustomerResponse expects a BaseCallback, and its own
     * onSuccess turns the JSON into a list of fields.
     */
    fun getCustomerField(request: CustomerRequest, callback: CustomerFieldCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER_FIELD
        get(
            url,
            request.getCustomerFieldRequest(),
            CustomerResponse(request.context!!, callback)
        )
    }

    fun postCustomerLink(request: CustomerRequest, callback: CustomerCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER_LINK
        post(
            url,
            request.postAndDeleteCustomerLinkRequest(),
            CustomerResponse(request.context!!, callback)
        )
    }

    fun putCustomerField(request: CustomerRequest, callback: CustomerCallback?) {
        val url = getApiURL(request.context!!) + ENDPOINT_CUSTOMER_FIELD
        put(
            url,
            request.putCustomerFieldRequest(),
            CustomerResponse(request.context!!, callback)
        )
    }

    //endregion

}
