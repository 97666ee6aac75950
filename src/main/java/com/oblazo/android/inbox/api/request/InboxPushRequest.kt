/*
 * Collects inbox notification filters and update data, then shapes itself for one of four API
 * calls. Setters store paging, date, status and sending id values. The constructor reads the
 * external id and, in webhook auth mode, adds a bearer header. Each get or put builder writes
 * params, and where needed the sendingId path value and a JSON body, into the inherited
 * BaseRequest fields, then returns this object for InboxClient to send.
 */
package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inbox.models.InboxAuthMode
import com.oblazo.android.inbox.models.InboxStatus

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InboxPushRequest (context: Context) : BaseRequest(context){
    private var page: Int? = null
    private var pageSize: Int? = null
    private var dateFrom: String? = null
    private var dateTo: String? = null
    private var allStatus: Array<InboxStatus>? = null
    private var status: String? = null
    private var sendingIds: ArrayList<Int>? = null
    private var externalId: String? = null
    /**
     * This defaults to 0, which is what goes into the path if setSendingId is never called.
     */
    private var sendingId: Int = 0
    /**
     * This key matches the placeholder in the InboxClient endpoint for a single notification.
     */
    private var sendingIdTag = "{sendingId}"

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

    // Body Request
    private fun createBodyJson(): JSONObject {
        val jsonRaiz = JSONObject()
        // The sendingIds array is always written, and stays empty when no ids were set.
        val sendingIdsJson = JSONArray()
        try {
            jsonRaiz.put("status", status)
            if (sendingIds != null) {
                for (i in sendingIds?.indices!!) {
                    sendingIdsJson.put(sendingIds!![i])
                }
            }
            jsonRaiz.put("sendingIds", sendingIdsJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonRaiz
    }

    @Throws(JSONException::class)
    private fun createBodyStatusJson(): JSONObject {
        val jsonRaiz = JSONObject()
        jsonRaiz.put("status", status)
        return jsonRaiz
    }

    // Query String Params
    @Throws(UnsupportedEncodingException::class)
    private fun createQueryString(): String {
        // Each set filter appends "name=value&", and the trailing ampersand joins onto externalId,
        // which always comes last; for example, page 2 and pageSize 20 give
        // "page=2&pageSize=20&externalId=abc".
        var queryParams = ""
        if (page != null) {
            queryParams += "page=" + page + "&"
        }
        if (pageSize != null) {
            queryParams += "pageSize=" + pageSize + "&"
        }
        if (dateFrom != null) {
            queryParams += "dateFrom=$dateFrom&"
        }
        if (dateTo != null) {
            queryParams += "dateTo=$dateTo&"
        }
        if (allStatus != null) {
            var statusParams = ""
            // Statuses are joined by their string form with commas, lowercased, then URL-encoded;
            // two statuses printing as A and B yield "a,b", sent as "a%2Cb".
            for (i in allStatus?.indices!!) {
                statusParams += allStatus!![i]
                if (i != allStatus!!.size - 1) {
                    statusParams += ","
                }
            }
            statusParams = statusParams.lowercase()
            queryParams += "status=" + URLEncoder.encode(statusParams, "utf-8") + "&"
        }

        return queryParams + createQueryStringExternalId()
    }

    // Query String Param
    private fun createQueryStringExternalId(): String {
        return "externalId=" + externalId
    }

    // GET

    @Throws(UnsupportedEncodingException::class)
    fun getInboxPushRequest(): BaseRequest {
        params = createQueryString()
        return this
    }

    fun getInboxPushRequestWithSendingId(): BaseRequest {
        // The sending id goes into the path, so the query carries only externalId.
        path[sendingIdTag] = sendingId.toString()
        params = createQueryStringExternalId()
        return this
    }

    // PUT
    fun putInboxPushRequest(): BaseRequest {
        params = createQueryStringExternalId()
        body = createBodyJson()
        return this
    }

    @Throws(JSONException::class)
    fun putInboxPushRequestWithSendingId(): BaseRequest {
        path[sendingIdTag] = sendingId.toString()
        params = createQueryStringExternalId()
        // Only the status is sent, since the notification is identified by the path.
        body = createBodyStatusJson()
        return this
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setDateFrom(dateFrom: String) {
        this.dateFrom = dateFrom
    }

    fun setDateTo(dateTo: String) {
        this.dateTo = dateTo
    }

    fun setAllStatus(allStatus: Array<InboxStatus>) {
        this.allStatus = allStatus
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun setSendingId(sendingId: Int) {
        this.sendingId = sendingId
    }

    fun setSendingIds(sendingIds: ArrayList<Int>) {
        this.sendingIds = sendingIds
    }

    /**
     * This overrides the id read from preferences; it must be called before a builder method,
     * because builders read the field when they run.
     */
    fun setExternalId(externalId: String) {
        this.externalId = externalId
    }
}
