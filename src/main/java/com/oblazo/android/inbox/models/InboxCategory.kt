/*
 * Builds an inbox category from JSON, copying id, code and name only when each key is present.
 */
package com.oblazo.android.inbox.models

import org.json.JSONException
import org.json.JSONObject

class InboxCategory @Throws(JSONException::class) constructor(json: JSONObject?) {

    val ID = "ID"
    val CODE = "CODE"
    val NAME = "name"

    var id: Int? = null
    var code: String? = null
    var name: String? = null

    init {
        // A null object or a missing key leaves the matching field null.
        json?.let {
            if (it.has(ID)) {
                id = it.getInt(ID)
            }
            if (it.has(CODE)) {
                code = it.getString(CODE)
            }
            if (it.has(NAME)) {
                name = it.getString(NAME)
            }
        }
    }
}
