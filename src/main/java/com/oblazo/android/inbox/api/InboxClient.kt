/*
 * Sends inbox API calls by joining a base URL with an endpoint path and passing each prepared
 * request to the BaseClient get, post or put helpers. Each public method first calls a builder
 * method on its request object, which fills in query params, path values or a body. It then wraps
 * the callback in an InboxResponse, or in an InboxAuthenticationResponse for the auth post. The
 * base URL is resolved by getApiURL on every call, so a URL saved in preferences takes effect
 * without creating a new client.
 */
package com.oblazo.android.inbox.api

import android.content.Context

import com.oblazo.android.commons.api.BaseClient
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inbox.api.request.InboxAuthenticationRequest
import com.oblazo.android.inbox.api.request.InboxCountersRequest
import com.oblazo.android.inbox.api.request.InboxPushRequest
import com.oblazo.android.inbox.api.response.InboxAuthenticationResponse
import com.oblazo.android.inbox.api.response.InboxResponse

import java.io.UnsupportedEncodingException

import org.json.JSONException

class InboxClient : BaseClient() {

    private val TAG = "[IND]InAppApi.Client"

    /**
     * This is the default base, used when preferences hold no URL; it has no trailing slash, so
     * endpoints starting with "/" join with exactly one separator.
     */
    private val URL_INBOX_BASE = "https://inbox-api.oblazo.com/v1"
    private val ENDPOINT_INBOX_NOTIFICATIONS = "/notification"
    /**
     * The "{sendingId}" tag stays literal in this string and matches the key InboxPushRequest
     * writes into its path map in the sending-id builders.
     */
    private val ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID = ENDPOINT_INBOX_NOTIFICATIONS + "/{sendingId}"
    private val ENDPOINT_INBOX_COUNTER = "/counters"
    private val ENDPOINT_INBOX_AUTH = "/auth/webhook"


    // ************************************************************************************************
    // Utils
    // ************************************************************************************************
    private fun getApiURL(context: Context): String {
        // A stored URL replaces the default whenever preferences return a non-null value.
        var inBoxApiURL = URL_INBOX_BASE
        if (PreferenceUtils.getInBoxApiURL(context) != null) {
            inBoxApiURL = PreferenceUtils.getInBoxApiURL(context)!!
        }
        val lastChar = inBoxApiURL.substring(inBoxApiURL.length - 1)

        // At most one trailing slash is removed, so a stored base ending in "/v1/" becomes
        // ".../v1" and appending "/counters" gives ".../v1/counters" with no double slash.
        if ("/" == lastChar) {
            //Remove last character if it is /
            inBoxApiURL = inBoxApiURL.substring(0, inBoxApiURL.length - 1)
        }

        return inBoxApiURL
    }

    // ************************************************************************************************
    // GET
    // ************************************************************************************************
    @Throws(UnsupportedEncodingException::class)
    fun getInbox(pushRequest: InboxPushRequest, callback: BaseCallback?){
        // getInboxPushRequest builds the filtered query from paging, dates, statuses and
        // externalId; the declared UnsupportedEncodingException comes from its URL encoding of
        // statuses.
        BaseClient.get(getApiURL(pushRequest.context) + ENDPOINT_INBOX_NOTIFICATIONS, pushRequest.getInboxPushRequest(), InboxResponse(pushRequest.context, callback))
    }

    fun getInboxPushWithSendingId(pushRequest: InboxPushRequest, callback: BaseCallback) {
        // setSendingId must be called on the request beforehand, otherwise the path value is 0.
        BaseClient.get(getApiURL(pushRequest.context) + ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID, pushRequest.getInboxPushRequestWithSendingId(), InboxResponse(pushRequest.context, callback))
    }

    fun getInboxCounter(request: InboxCountersRequest, callback: BaseCallback?) {
        // Only the externalId query parameter is sent for counters.
        BaseClient.get(getApiURL(request.context) + ENDPOINT_INBOX_COUNTER, request.getInboxCounters(), InboxResponse(request.context, callback))
    }

    // ************************************************************************************************
    // POST
    // ************************************************************************************************
    fun postInboxAuth(request: InboxAuthenticationRequest, callback: BaseCallback?){
        // The auth call has its own response wrapper, unlike every other call here, which uses
        // InboxResponse.
        BaseClient.post(getApiURL(request.context) + ENDPOINT_INBOX_AUTH, request.postInboxAuth(), InboxAuthenticationResponse(request.context, callback))
    }

    // ************************************************************************************************
    // PUT
    // ************************************************************************************************
    fun putInboxPush(pushRequest: InboxPushRequest, callback: BaseCallback) {
        // This is a batch update: the body carries one status and the list of sendingIds it
        // applies to.
        BaseClient.put(getApiURL(pushRequest.context) + ENDPOINT_INBOX_NOTIFICATIONS, pushRequest.putInboxPushRequest(), InboxResponse(pushRequest.context, callback))
    }

    @Throws(JSONException::class)
    fun putInboxPushWithSendingId(pushRequest: InboxPushRequest, callback: BaseCallback){
        // This updates one notification named in the path; a JSONException from building the
        // status body reaches the caller.
        BaseClient.put(getApiURL(pushRequest.context) + ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID, pushRequest.putInboxPushRequestWithSendingId(), InboxResponse(pushRequest.context, callback))
    }
}
