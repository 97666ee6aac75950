/*
 * Builds one inbox notification from a JSON object, filling each field only when its key exists.
 * The nested message becomes a Push that carries the app key from preferences. The notification is
 * marked read by comparing its sentAt with the lastAccess string passed in. A null obj leaves
 * every field at its default.
 */
package com.oblazo.android.inbox.models

import android.content.Context

import com.oblazo.android.commons.models.Push
import com.oblazo.android.commons.utils.PreferenceUtils

import org.json.JSONException
import org.json.JSONObject

class InboxNotification @Throws(JSONException::class) constructor(context: Context, obj: Any?, lastAccess: String?) {

    companion object {
        val NOTIFICATIONS = "notifications"
    }

    private val ID = "id"
    private val EXTERNALID = "externalId"
    private val SENTAT = "sentAt"
    private val STATUS = "status"
    private val SENDINGID = "sendingId"
    private val CAMPAIGNID = "campaignId"
    private val MESSAGE = "message"
    private val REPLACEMENTS = "replacements"
    private val CATEGORY = "category"

    var id: String = ""
    private var externalId: String = ""
    var sentAt: String? = null
    var status: String? = null
    var sendingId: Int = 0
    var campaignId: Int = 0
    var message: Push? = null
    var category: InboxCategory? = null
    var isRead: Boolean = false

    /**
     * The cast accepts null but throws ClassCastException for any non-null value that is not a
     * JSONObject.
     */
    init {
        (obj as JSONObject?)?.let {
            if (it.has(ID)) {
                id = it.getString(ID)
            }
            if (it.has(EXTERNALID)) {
                externalId = it.getString(EXTERNALID)
            }
            if (it.has(SENTAT)) {
                sentAt = it.getString(SENTAT)
            }
            if (it.has(STATUS)) {
                // Only a value equal to the SENT, CLICK or DELETED status string is kept; any
                // other text leaves status null.
                val statusTemp = it.getString(STATUS)
                if (statusTemp == InboxStatus.SENT.status) {
                    status = InboxStatus.SENT.status
                } else if (statusTemp == InboxStatus.CLICK.status) {
                    status = InboxStatus.CLICK.status
                } else if (statusTemp == InboxStatus.DELETED.status) {
                    status = InboxStatus.DELETED.status
                }
            }
            if (it.has(SENDINGID)) {
                sendingId = it.getInt(SENDINGID)
            }
            if (it.has(CAMPAIGNID)) {
                campaignId = it.getInt(CAMPAIGNID)
            }
            if (it.has(MESSAGE)) {
                val jsonObject = it.getJSONObject(MESSAGE)
                // The app key is written into the nested message object itself before Push is
                // built from it.
                jsonObject.put("appKey", PreferenceUtils.getAppKey(context))
                message = Push(jsonObject)
            }
            // The type check keeps a null or non-object category away from getJSONObject, which
            // would throw; such values leave category null.
            if (it.has(CATEGORY) && it.get(CATEGORY) is JSONObject) {
                category = InboxCategory(it.getJSONObject(CATEGORY))
            }
            // Notifications sent before the last inbox access count as read
            val sentAtTemp = sentAt
            if (sentAtTemp != null && lastAccess != null) {
                // The strings are compared character by character, which follows time order only
                // when both share one fixed-width format. Equal values stay unread.
                if (sentAtTemp < lastAccess) {
                    isRead = true
                }
            }
        }
    }
}
