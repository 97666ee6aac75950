/*
 * Parses inbox counters from JSON. Click, sent and deleted default to zero when absent. The unread
 * part is parsed by the inner Unread class only if its key exists; otherwise unread stays null.
 */
package com.oblazo.android.inbox.models

import org.json.JSONException
import org.json.JSONObject

class InboxCounters @Throws(JSONException::class) constructor(json: JSONObject) {

    private val CLICK = "click"
    private val SENT = "sent"
    private val DELETED = "deleted"
    private val UNREAD = "unread"

    var click: Int = 0
    var sent: Int = 0
    var deleted: Int = 0
    var unread: Unread? = null
        private set

    /**
     * Casts its argument to JSONObject, so any other value throws ClassCastException. Unlike the
     * outer counts, count and lastAccess stay null when their keys are missing.
     */
    inner class Unread @Throws(JSONException::class) constructor(obj: Any) {

        private val COUNT = "count"
        private val LAST_ACCESS = "lastAccess"

        var count: Int? = null
            private set
        var lastAccess: String? = null

        init {
            val json = obj as JSONObject
            if (json.has(COUNT)) {
                count = json.getInt(COUNT)
            }
            if (json.has(LAST_ACCESS)) {
                lastAccess = json.getString(LAST_ACCESS)
            }
        }
    }

    init {
        if (json.has(CLICK)) {
            click = json.getInt(CLICK)
        }
        if (json.has(SENT)) {
            sent = json.getInt(SENT)
        }
        if (json.has(DELETED)) {
            deleted = json.getInt(DELETED)
        }
        if (json.has(UNREAD)) {
            // getJSONObject throws JSONException if unread holds anything but an object, and that
            // aborts the whole constructor.
            val jsonObject = json.getJSONObject(UNREAD)
            unread = Unread(jsonObject)
        }
    }
}
