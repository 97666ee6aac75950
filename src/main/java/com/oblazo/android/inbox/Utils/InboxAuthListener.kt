/*
 * A single read-only property that supplies the JSON body of the inbox auth request.
 */
package com.oblazo.android.inbox.Utils

import org.json.JSONObject

/**
 * Implemented by the context that calls the inbox when the inbox auth mode is webhook: gives the
 * data sent to request an auth token.
 */
interface InboxAuthListener {

    val authConfig: JSONObject
}
