/*
 * Keeps the auth config and copies it into the request body when postInboxAuth is called.
 */
package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest

import org.json.JSONObject

/**
 * Request of an inbox auth token; the body is the auth config given by the app.
 */
class InboxAuthenticationRequest (context: Context) : BaseRequest(context){
    private var json: JSONObject? = null

    fun setJson(json: JSONObject) {
        this.json = json
    }

    // POST
    fun postInboxAuth(): BaseRequest {
        // setJson must be called first; otherwise the body is set to null.
        body = json
        return this
    }
}
