/*
 * Holds the values for one customer API call and turns them into the query string and JSON body
 * that the client sends. The constructor preloads the customer and device ids from stored
 * preferences. Callers then set channel, link, field names or fields. Last, they call one of the
 * public builders, which writes params and body on the inherited request and returns this same
 * object. Because the builders read and mutate this instance, all values must be set before the
 * builder runs.
 */
package com.oblazo.android.customer.api.requests

import android.content.Context
import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.models.Channel
import com.oblazo.android.commons.utils.PreferenceUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CustomerRequest(context: Context): BaseRequest(context) {

    //region VARIABLES

    var customerId: String? = null
    var deviceId: String? = null
    var channel: Channel? = null
    var link: String? = null
    var fieldNames: ArrayList<String>? = null
    var fields: JSONObject? = null

    //endregion

    //region INITIALIZER

    init {
        customerId = PreferenceUtils.getExternalId(context)
        deviceId = PreferenceUtils.getDeviceId(context)
        this.context = context
    }

    //endregion

    //region FUNCTIONS

    private fun createBodyJson(): JSONObject {
        val bodyJson = JSONObject()
        try {
            // Channel data is sent only when a channel is set; customerId, deviceId and link may
            // be null, and org.json drops any key put with a null value.
            if (channel != null) {
                bodyJson.put("customerId", customerId)
                bodyJson.put("channel", channel?.type)
                bodyJson.put("deviceId", deviceId)
            }
            bodyJson.put("link", link)
            // A non-null fields object replaces the whole body, so channel data and link are then
            // not sent.
            if (fields != null) return fields as JSONObject
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return bodyJson
    }

    private fun createDeleteBodyJson(): JSONObject {
        val bodyJson = JSONObject()
        val array = JSONArray()
        try {
            if (fieldNames != null) {
                val fieldNamesSize = fieldNames!!.size
                // Null or empty fieldNames leave the array empty, giving {"fields":[]}.
                if (fieldNamesSize - 1 >= 0) for (i in 0..(fieldNamesSize - 1)) array.put(fieldNames!![i])
            }
            bodyJson.put("fields", array)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return bodyJson
    }

    private fun createQueryString(): String {
        var queryS = ""
        queryS += createQueryStringCustomerId()
        if (fieldNames != null) {
            fieldNames?.let {
                val fieldNamesSize = fieldNames!!.size
                var fieldNamesString = ""
                // Names are joined with commas; for customerId 42 and names a and b the result is
                // customerId=42&fieldNames=a,b. An empty list still adds fieldNames with no value.
                if (fieldNamesSize > 0) {
                    for (i in it.indices) {
                        if (fieldNames!!.size == i + 1) {
                            fieldNamesString += fieldNames!![i]
                        } else {
                            fieldNamesString += fieldNames!![i] + ","
                        }
                    }
                }
                queryS += "&fieldNames=$fieldNamesString"
            }
        }
        // fields is appended in its JSON text form.
        if (fields != null) queryS += "&fields=$fields"
        return queryS
    }

    private fun createQueryStringCustomerId(): String {
        var queryS = ""
        // Gives an empty string when no customer id is stored or set.
        if (customerId != null) queryS += "customerId=$customerId"
        return queryS
    }

    fun deleteCutomerFieldRequest(): BaseRequest {
        params = createQueryStringCustomerId()
        body = createDeleteBodyJson()
        return this
    }

    fun getCustomerFieldRequest(): BaseRequest {
        params = createQueryString()
        return this
    }

    fun getCustomerRequest(): BaseRequest {
        params = createQueryStringCustomerId()
        return this
    }

    fun postAndDeleteCustomerLinkRequest(): BaseRequest {
        // Link calls carry everything in the body and clear any earlier query string on this
        // request.
        params = ""
        body = createBodyJson()
        return this
    }

    fun putCustomerFieldRequest(): BaseRequest {
        params = createQueryStringCustomerId()
        body = createBodyJson()
        return this
    }

    //endregion

}
