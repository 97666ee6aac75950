/*
 * Builds the query for the inbox counters call. The external id is read from preferences at
 * construction, setExternalId can override it, and getInboxCounters writes it into params and
 * returns this request for sending.
 */
package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inbox.models.InboxAuthMode

class InboxCountersRequest (context: Context) : BaseRequest(context){
    private var externalId: String? = null

    init {
        this.context = context
        externalId = PreferenceUtils.getExternalId(context)
        // Webhook auth mode sends the stored token as a bearer header
        if (PreferenceUtils.getInboxAuthMode(context) == InboxAuthMode.WEBHOOK.mode) {
            val authToken = PreferenceUtils.getAuthToken(context)
            if (authToken != null) {
                headers["Authorization"] = "Bearer " + authToken
            }
        }
    }

    // Query String Param
    private fun createQueryStringExternalId(): String {
        // A null id produces the text "externalId=null", because string concatenation renders null
        // literally.
        return "externalId=" + externalId
    }

    fun getInboxCounters(): BaseRequest {
        params = createQueryStringExternalId()
        return this
    }

    fun setExternalId(externalId: String) {
        this.externalId = externalId
    }
}
