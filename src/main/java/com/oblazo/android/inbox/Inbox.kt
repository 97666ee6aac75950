/*
 * Wraps an inbox service. The companion object fetches an inbox page or per-status message
 * counters. Each Inbox instance is parsed from a response JSON object, keeps that page's
 * notifications and paging numbers, and can load further pages or read and change the status of
 * notifications. Each call except generateAuthToken first requires a stored external id and device
 * id, then builds a request from the context and hands it to an InboxClient with an anonymous
 * callback. When that callback reports error id 401, a new token is requested through
 * generateAuthToken, stored with PreferenceUtils.setAuthToken, and the same request is sent once
 * more. The filters of the last getInbox call are kept in companion fields so getNextPage can
 * repeat them, and isRequestingPage turns away getNextPage calls made while a page load of the
 * same instance is marked as pending.
 */
package com.oblazo.android.inbox

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inbox.Utils.InboxAuthListener
import com.oblazo.android.inbox.api.InboxClient
import com.oblazo.android.inbox.api.request.InboxAuthenticationRequest
import com.oblazo.android.inbox.api.request.InboxCountersRequest
import com.oblazo.android.inbox.api.request.InboxPushRequest
import com.oblazo.android.inbox.callbacks.InboxAuthenticationCallback
import com.oblazo.android.inbox.callbacks.InboxBaseCallback
import com.oblazo.android.inbox.callbacks.InboxCallback
import com.oblazo.android.inbox.callbacks.InboxCountersCallback
import com.oblazo.android.inbox.callbacks.InboxNextPageCallback
import com.oblazo.android.inbox.callbacks.InboxNotificationsCallback
import com.oblazo.android.inbox.models.InboxAuthMode
import com.oblazo.android.inbox.models.InboxCounters
import com.oblazo.android.inbox.models.InboxNotification
import com.oblazo.android.inbox.models.InboxStatus

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one inbox page as the server sent it, together with its paging numbers. The constructor
 * fills the fields from the JSON object and may throw JSONException when a present key holds a
 * value that cannot be read as the requested type.
 */
class Inbox @Throws(JSONException::class)
/**
 * Constructor with JSON parameters.
 *
 * @param context Application context.
 * @param jsonObj JSON object.
 */
constructor(context: Context, jsonObj: JSONObject) {
    /**
     * Last access date. If this value is missing Inbox doesn't know what is new or old.
     */
    var lastAccess: String? = null
    /**
     * These keys are the JSON names read by the constructor; a missing key leaves the matching
     * field at its default of null or 0.
     */
    private val LAST_ACCESS = "lastAccess"
    /**
     * Array of InboxNotification.
     */
    var notifications: ArrayList<InboxNotification>? = null
    /**
     * Total number of messages.
     */
    var count: Int = 0
    private val COUNT = "count"
    /**
     * Number of messages inside the current page.
     */
    var pageSize: Int = 0
    private val PAGESIZE = "pageSize"
    /**
     * Number of the current page.
     */
    var page: Int = 0
    /**
     * The current page number is read from the key "numPage", not from a key named "page".
     */
    private val PAGE = "numPage"
    /**
     * Total number of pages.
     */
    var totalPages: Double = 0.0
    private val NOTIFICATIONS = InboxNotification.NOTIFICATIONS

    /**
     * Set by getNextPage while a next-page request is pending and cleared by its completion
     * callbacks; while it is true, further getNextPage calls only log a warning.
     */
    var isRequestingPage: Boolean = false
    private var json: JSONObject? = null

    private val TAG = "[IND]Inbox"
    private var log: Log? = null
    private var listener: InboxAuthListener? = null

    /**
     * Fields are read one key at a time, so a partial response still builds an Inbox. lastAccess
     * must be read before the notifications, because each notification is built with it.
     */
    init {

        if (jsonObj.has(LAST_ACCESS)) {
            lastAccess = jsonObj.getString(LAST_ACCESS)
        }
        if (jsonObj.has(COUNT)) {
            this.count = jsonObj.getInt(COUNT)
        }
        if (jsonObj.has(PAGESIZE)) {
            this.pageSize = jsonObj.getInt(PAGESIZE)
        }
        if (jsonObj.has(PAGE)) {
            this.page = jsonObj.getInt(PAGE)
        }
        // totalPages is a fractional quotient, not rounded: count 25 and pageSize 10 give 2.5. If
        // either value is 0 the division is skipped and totalPages stays 0.0, so getNextPage then
        // reports that there are no more messages.
        if (count != 0 && pageSize != 0) {
            this.totalPages = count.toDouble() / pageSize
        }

        if (jsonObj.has(NOTIFICATIONS)) {
            var pushes: JSONArray
            val stringArray = jsonObj[NOTIFICATIONS]
            // The notification value may arrive as a String instead of a JSONArray. A string
            // starting with "[" is parsed as JSON array text; any other string is wrapped in
            // brackets and quotes, so abc becomes the one-element array ["abc"].
            if (stringArray is String) {
                pushes = if (stringArray.toString().startsWith("[")) {
                    JSONArray(stringArray)
                } else {
                    JSONArray("[\"" + stringArray + "\"]")
                }
            } else {
                // A value that is neither a String nor a JSONArray makes this cast throw
                // ClassCastException, which leaves the constructor as that exception rather than
                // as a JSONException.
                pushes = jsonObj[NOTIFICATIONS] as JSONArray
            }
            // The list is created as soon as the key exists, so an empty array yields an empty
            // list rather than null; notifications stays null only when the key is absent.
            this.notifications = ArrayList<InboxNotification>()
            val pushSize = pushes.length()
            if (pushSize > 0) {
                for (i in 0 until pushSize) {
                    // Without lastAccess every element is skipped, which leaves the list empty
                    // even when the array had entries.
                    if (this.lastAccess != null) {
                        val notification = InboxNotification(context, pushes.get(i), lastAccess!!)
                        notifications?.add(notification)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These filters are kept across calls so that getNextPage can repeat the query of the last
         * getInbox. A null argument clears the previous value, so a later call without a filter
         * pages without it.
         */
        private var myDateFrom: String? = null

        private var myDateTo: String? = null

        private var myStatusList: Array<InboxStatus>? = null

        /**
         * Requests a new auth token. When the context implements InboxAuthListener, its authConfig
         * becomes the request body; otherwise an empty JSONObject is sent. Every 401 handler in
         * this file calls it before its single retry. Any exception thrown while building or
         * sending the request is reported through callback.onError with error id 3600 and the
         * exception's message.
         */
        fun generateAuthToken(context: Context, callback: InboxAuthenticationCallback?) {
            try {
                var authConfig = JSONObject()
                if (context is InboxAuthListener) {
                    authConfig = context.authConfig
                }
                val inboxAuthenticationRequest = InboxAuthenticationRequest(context)
                inboxAuthenticationRequest.setJson(authConfig)
                val client = InboxClient()
                client.postInboxAuth(inboxAuthenticationRequest, callback)

            } catch (e: Exception) {
                callback?.onError(ErrorUtils.inboxError(3600, e.localizedMessage))
            }

        }

        /**
         * Perform a querie to get the Inbox.
         *
         * @param context  Application context.
         * @param callback Result Callback that will return Inbox or Error object.
         */
        fun getInbox(context: Context, callback: InboxCallback?) {
            // Passes page 0 and null for everything else. Because getInbox stores its filter
            // arguments, this also clears any date or status filters kept from an earlier call.
            getInbox(context, 0, null, null, null, null, callback)
        }

        /**
         * Perform a query to get the Inbox.
         *
         * @param context    Application context.
         * @param page       Page number of the results.
         * @param pageSize   Number of elements of the results on each page.
         * @param dateFrom   Date from which search all the notifications.
         * @param dateTo     Date to which search all the notifications.
         * @param statusList List of status which search the notifications. Default all status.
         * @param callback   Result Callback that will return Inbox or Error object.
         */
        fun getInbox(context: Context,
                     page: Int?,
                     pageSize: Int?,
                     dateFrom: String?,
                     dateTo: String?,
                     statusList: Array<InboxStatus>?,
                     callback: InboxCallback?) {
            try {
                // generateAuthToken reads authConfig only from a context that implements
                // InboxAuthListener. In webhook auth mode such a context is required, and the
                // RuntimeException thrown here is caught below and delivered through
                // callback.onError, not onFail.
                if (PreferenceUtils.getInboxAuthMode(context) == InboxAuthMode.WEBHOOK.getMode() && context !is InboxAuthListener) {
                    throw RuntimeException("$context must implement InboxAuthListener")
                }

                val externalId = PreferenceUtils.getExternalId(context)
                // Both an external id and a device id must be stored; otherwise no request is made
                // and the caller gets onFail with INBOX_GET_ERROR.
                if (externalId != null && (PreferenceUtils.getDeviceId(context) != null)) {
                    val inboxPushRequest = InboxPushRequest(context)
                    if (page != null) {
                        inboxPushRequest.setPage(page)
                    }
                    if (pageSize != null) {
                        inboxPushRequest.setPageSize(pageSize)
                    }
                    if (dateFrom != null) {
                        inboxPushRequest.setDateFrom(dateFrom)
                    }
                    // The filters are stored even when null, replacing the earlier ones, but only
                    // after the id check passes. A call that fails that check keeps the filters of
                    // the previous call for getNextPage.
                    myDateFrom = dateFrom

                    if (dateTo != null) {
                        inboxPushRequest.setDateTo(dateTo)
                    }
                    myDateTo = dateTo

                    if (statusList != null) {
                        inboxPushRequest.setAllStatus(statusList)
                    }
                    myStatusList = statusList

                    val client = InboxClient()
                    // The wrapper turns a 401 into one token refresh and retry. The retry hands
                    // the caller's callback straight to the client, so the retry's outcome does
                    // not pass through this wrapper or through the empty-inbox check in onSuccess
                    // below.
                    client.getInbox(inboxPushRequest, object : InboxCallback(context) {
                        override fun onError(error: Error) {
                            if (error.errorCode != null
                                    && error.errorCode.errorId == 401) {
                                // If the token request itself fails, the call ends with onFail
                                // carrying that token error, and no further attempt is made.
                                generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                    override fun onSuccess(token: String) {
                                        // The token is saved before the retry is sent, and the
                                        // retry reuses the same request object with the same page
                                        // and filters.
                                        PreferenceUtils.setAuthToken(context, token)
                                        client.getInbox(inboxPushRequest, callback)
                                    }

                                    override fun onError(error: Error) {
                                        if (callback != null) {
                                            callback.onFail(error)
                                        }
                                    }

                                })

                            } else {
                                if (callback != null) {
                                    callback.onFail(error)
                                }
                            }
                        }

                        override fun onSuccess(inbox: Inbox) {
                            // An inbox with count 0 is reported as a failure with
                            // INBOX_GET_PAGE_ERROR instead of being passed on as an empty Inbox.
                            if(inbox.count != 0) {
                                if (callback != null) {
                                    callback.onSuccess(inbox)
                                }
                            }else{
                                if (callback != null) {
                                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_PAGE_ERROR.errorId, "There are no messages on Inbox"))
                                }
                            }
                        }
                    })
                } else {
                    if (callback != null) {
                        callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                    }
                }
            } catch (e: Exception) {
                // Exceptions here, including the webhook-mode RuntimeException, reach the caller
                // through onError with INBOX_GENERAL_ERROR and the exception's localized message.
                if (callback != null) {
                    callback.onError(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                }
            }
        }

        /**
         * Get the summary with the messages count of the Status categories.
         *
         * @param context  Application context.
         * @param callback Result Callback that will return InboxCounters or Error object.
         */
        fun getMessagesCount(context: Context, callback: InboxCountersCallback?) {


            // Follows the same id check and single 401 refresh-and-retry as getInbox, but has no
            // webhook-mode listener check and no filters.
            try {
                val externalId = PreferenceUtils.getExternalId(context)
                if (externalId != null && PreferenceUtils.getDeviceId(context) != null) {
                    val inboxCountRequest = InboxCountersRequest(context)

                    val client = InboxClient()
                    client.getInboxCounter(inboxCountRequest, object : InboxCountersCallback(context) {
                        override fun onError(error: Error) {
                            if (error.errorCode != null
                                    && error.errorCode.errorId == 401) {
                                generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                    override fun onSuccess(token: String) {
                                        PreferenceUtils.setAuthToken(context, token)
                                        // The retry hands the caller's callback to the client
                                        // directly, so its result reaches the caller without
                                        // passing through this wrapper.
                                        client.getInboxCounter(inboxCountRequest, callback)
                                    }

                                    override fun onError(error: Error) {
                                        if (callback != null) {
                                            callback.onFail(error)
                                        }
                                    }

                                })

                            } else {
                                if (callback != null) {
                                    callback.onFail(error)
                                }
                            }
                        }

                        // InboxCounters may be null and is passed on unchanged; unlike getInbox,
                        // no empty result is turned into a failure.
                        override fun onSuccess(inboxCounters: InboxCounters?) {

                            if (callback != null) {
                                callback.onSuccess(inboxCounters)
                            }
                        }
                    })
                } else {
                    if (callback != null) {
                        callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                    }
                }
            } catch (e: Exception) {

                // Like getInbox, and unlike the instance methods below, exceptions thrown here go
                // to onError rather than onFail.
                if (callback != null) {
                    callback.onError(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                }
            }

        }
    }

    /**
     * Perform a query to get the next page.
     *
     * @param context  Application context.
     * @param callback Result Callback that will return Inbox or Error object.
     */
    fun getNextPage(context: Context, callback: InboxNextPageCallback?) {
        try {
            // The flag is set before any check. Every branch that does not send a request clears
            // it again at the end of this block, while a sent request leaves it set for the
            // callbacks to clear.
            if (!isRequestingPage) {
                isRequestingPage = true

                // page + 1 is compared with the fractional totalPages. With 25 messages in pages
                // of 10 (totalPages 2.5), pages 1 and 2 can still be requested from pages 0 and 1.
                // From page 2 the check 3 < 2.5 fails, and the caller gets INBOX_GET_PAGE_ERROR.
                if (this.page + 1 < this.totalPages) {
                    val externalId = PreferenceUtils.getExternalId(context)
                    if (externalId != null && PreferenceUtils.getDeviceId(context) != null) {

                        val inboxPushRequest = InboxPushRequest(context)
                        // Only page and pageSize come from this instance. The filters come from
                        // the companion fields, so they hold whatever the most recent getInbox
                        // call that passed its id check stored, possibly for a different Inbox
                        // instance.
                        inboxPushRequest.setPage(this.page + 1)
                        inboxPushRequest.setPageSize(this.pageSize)
                        if (myDateFrom != null) {
                            inboxPushRequest.setDateFrom(myDateFrom!!)
                        }
                        if (myDateTo != null) {
                            inboxPushRequest.setDateTo(myDateTo!!)
                        }
                        if (myStatusList != null) {
                            inboxPushRequest.setAllStatus(myStatusList!!)
                        }

                        val client = InboxClient()
                        client.getInbox(inboxPushRequest, object : InboxCallback(context) {
                            // Merges the new page into this instance. Its notifications are
                            // appended only when this instance already has a list, and the paging
                            // fields are overwritten with the new page's values, so the next call
                            // asks for the page after this one. The caller receives this merged
                            // Inbox together with only the newly loaded notifications.
                            override fun onSuccess(inbox: Inbox) {
                                try {
                                    val notifications = inbox.notifications
                                    if (notifications != null) {
                                        this@Inbox.notifications?.addAll(notifications)
                                    }
                                    this@Inbox.lastAccess = inbox.lastAccess
                                    this@Inbox.count = inbox.count
                                    this@Inbox.page = inbox.page
                                    this@Inbox.pageSize = inbox.pageSize
                                    this@Inbox.totalPages = inbox.totalPages
                                    isRequestingPage = false
                                    if (callback != null) {
                                        callback.onSuccess(this@Inbox, inbox.notifications)
                                    }
                                } catch (e: Exception) {
                                    if (callback != null) {
                                        callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                                    }
                                }

                            }

                            override fun onError(error: Error) {
                                if (error.errorCode != null
                                        && error.errorCode.errorId == 401) {
                                    generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                        override fun onSuccess(token: String) {
                                            PreferenceUtils.setAuthToken(context, token)
                                            // The flag is cleared before the retry goes out, and
                                            // the retry's own callbacks clear it again when they
                                            // finish.
                                            isRequestingPage = false
                                            // The retry uses its own InboxCallback so that its
                                            // result is merged into this instance in the same way
                                            // as the first attempt's.
                                            client.getInbox(inboxPushRequest, object : InboxCallback(context) {
                                                override fun onSuccess(inbox: Inbox) {
                                                    try {
                                                        val notifications = inbox.notifications
                                                        if (notifications != null) {
                                                            this@Inbox.notifications?.addAll(notifications)
                                                        }
                                                        this@Inbox.lastAccess = inbox.lastAccess
                                                        this@Inbox.count = inbox.count
                                                        this@Inbox.page = inbox.page
                                                        this@Inbox.pageSize = inbox.pageSize
                                                        this@Inbox.totalPages = inbox.totalPages
                                                        isRequestingPage = false
                                                        if (callback != null) {
                                                            callback.onSuccess(this@Inbox, inbox.notifications)
                                                        }
                                                    } catch (e: Exception) {
                                                        if (callback != null) {
                                                            callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                                                        }
                                                    }

                                                }

                                                override fun onError(error: Error) {
                                                    isRequestingPage = false
                                                    if (callback != null) {
                                                        callback.onFail(error)
                                                    }
                                                }
                                            })

                                        }

                                        // A failed token request ends the load: the flag is
                                        // cleared and the token error goes to onFail.
                                        override fun onError(error: Error) {
                                            isRequestingPage = false
                                            if (callback != null) {
                                                callback.onFail(error)
                                            }
                                        }

                                    })

                                } else {
                                    // Any error other than 401 is passed on, and the flag is
                                    // cleared afterwards.
                                    if (callback != null) {
                                        callback.onFail(error)
                                    }
                                    isRequestingPage = false
                                }
                            }
                        })
                        // Returning here skips the flag reset below; the flag is cleared by the
                        // request's callbacks instead.
                        return
                    } else {
                        if (callback != null) {
                            callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_PAGE_ERROR.errorId, "There are no more messages on Inbox"))
                    }
                }
                // Reached only when no request was sent, either because there is no further page
                // or because the ids are missing, so the flag can be cleared at once.
                isRequestingPage = false
            } else {
                // While a load is pending the call is dropped: the callback is not invoked, and
                // the warning is written only if log has been set.
                log?.w("Wait. Is Requesting new page")?.writeLog()
            }

        } catch (e: Exception) {
            // An exception thrown before the request is handed to the client is reported through
            // onFail with INBOX_GENERAL_ERROR.
            if (callback != null) {
                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
            }
        }

    }

    /**
     * Get the info of a Notification from inbox.
     *
     * @param context   Application context.
     * @param sendingId Push Sending ID number of the push message.
     * @param callback  Result Callback that will return InboxNotification or Error object.
     */
    fun getInfoFromNotification(context: Context, sendingId: Int, callback: InboxNotificationsCallback?) {
        // Fetches one notification by its sending id. This instance supplies only lastAccess,
        // which is used to mark older notifications as read before they reach the caller.
        try {
            val externalId = PreferenceUtils.getExternalId(context)
            if (externalId != null && PreferenceUtils.getDeviceId(context) != null) {

                val inboxPushRequest = InboxPushRequest(context)
                inboxPushRequest.setSendingId(sendingId)

                val client = InboxClient()
                client.getInboxPushWithSendingId(inboxPushRequest, object : InboxNotificationsCallback(context) {
                    override fun onSuccess(inboxNotification: InboxNotification?) {
                        try {
                            // A notification is marked read when its sentAt sorts before
                            // lastAccess. compareTo compares the two strings character by
                            // character, so the result follows the text order of the stored
                            // values. Nothing is set to unread: a notification that is not older
                            // keeps the isRead value it arrived with, and without lastAccess the
                            // check is skipped.
                            if (inboxNotification != null && inboxNotification!!.sentAt != null && lastAccess != null && (inboxNotification!!.sentAt!!.compareTo(lastAccess!!) < 0)) {
                                inboxNotification!!.isRead = true
                            }
                            if (callback != null) {
                                callback.onSuccess(inboxNotification)
                            }
                        } catch (e: Exception) {
                            if (callback != null) {
                                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                            }
                        }

                    }

                    override fun onError(error: Error) {
                        if (error.errorCode != null
                                && error.errorCode.errorId == 401) {
                            generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                override fun onSuccess(token: String) {
                                    PreferenceUtils.setAuthToken(context, token)
                                    // The retry repeats the read-marking of the first attempt,
                                    // using the lastAccess value current when its response
                                    // arrives.
                                    client.getInboxPushWithSendingId(inboxPushRequest, object : InboxNotificationsCallback(context) {
                                        override fun onSuccess(inboxNotification: InboxNotification?) {
                                            try {
                                                if (inboxNotification != null && inboxNotification!!.sentAt != null && lastAccess != null && (inboxNotification!!.sentAt!!.compareTo(lastAccess!!) < 0)) {
                                                    inboxNotification!!.isRead = true
                                                }
                                                if (callback != null) {
                                                    callback.onSuccess(inboxNotification)
                                                }
                                            } catch (e: Exception) {
                                                if (callback != null) {
                                                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                                                }
                                            }

                                        }

                                        override fun onError(error: Error) {
                                            if (callback != null) {
                                                callback.onFail(error)
                                            }
                                        }

                                    })
                                }

                                // A failed token request is passed to onFail without a second
                                // attempt.
                                override fun onError(error: Error) {
                                    if (callback != null) {
                                        callback.onFail(error)
                                    }
                                }

                            })

                        } else {
                            if (callback != null) {
                                callback.onFail(error)
                            }
                        }

                    }
                })
            } else {
                if (callback != null) {
                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                }
            }
        } catch (e: Exception) {

            if (callback != null) {
                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
            }
        }

    }

    /**
     * Method to change the status of a notification .
     *
     * @param context   Application context.
     * @param sendingId Push Sending ID number of the notification to be modified.
     * @param status    From InboxStatus to set to notification.
     * @param callback  return InboxNotification or Error object.
     */
    fun modifyStatusFromNotification(context: Context, sendingId: Int, status: InboxStatus, callback: InboxNotificationsCallback?) {
        // Sends the new status for one sending id through putInboxPushWithSendingId and returns
        // the updated notification, applying the same lastAccess read-marking as
        // getInfoFromNotification.
        try {
            val externalId = PreferenceUtils.getExternalId(context)
            if (externalId != null && PreferenceUtils.getDeviceId(context) != null) {
                val inboxPushRequest = InboxPushRequest(context)
                inboxPushRequest.setSendingId(sendingId)
                // The value sent is the one returned by status.getStatus(), not the enum constant
                // itself.
                inboxPushRequest.setStatus(status.getStatus())

                val client = InboxClient()
                client.putInboxPushWithSendingId(inboxPushRequest, object : InboxNotificationsCallback(context) {
                    override fun onSuccess(inboxNotification: InboxNotification?) {
                        try {
                            if (inboxNotification != null && inboxNotification!!.sentAt != null && lastAccess != null && (inboxNotification!!.sentAt!!.compareTo(lastAccess!!) < 0)) {
                                inboxNotification!!.isRead = true
                            }
                            if (callback != null) {
                                callback.onSuccess(inboxNotification)
                            }
                        } catch (e: Exception) {
                            if (callback != null) {
                                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                            }
                        }

                    }

                    override fun onError(error: Error) {
                        if (error.errorCode != null
                                && error.errorCode.errorId == 401) {
                            generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                override fun onSuccess(token: String) {
                                    PreferenceUtils.setAuthToken(context, token)
                                    // The same request object, carrying the same sending id and
                                    // status, is sent again after the token refresh, and its
                                    // success handler repeats the read-marking.
                                    client.putInboxPushWithSendingId(inboxPushRequest, object : InboxNotificationsCallback(context) {
                                        override fun onSuccess(inboxNotification: InboxNotification?) {
                                            try {
                                                if (inboxNotification != null && inboxNotification!!.sentAt != null && lastAccess != null && (inboxNotification!!.sentAt!!.compareTo(lastAccess!!) < 0)) {
                                                    inboxNotification!!.isRead = true
                                                }
                                                if (callback != null) {
                                                    callback.onSuccess(inboxNotification)
                                                }
                                            } catch (e: Exception) {
                                                if (callback != null) {
                                                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
                                                }
                                            }

                                        }

                                        override fun onError(error: Error) {
                                            if (callback != null) {
                                                callback.onFail(error)
                                            }
                                        }

                                    })
                                }

                                override fun onError(error: Error) {
                                    if (callback != null) {
                                        callback.onFail(error)
                                    }
                                }

                            })

                        } else {
                            if (callback != null) {
                                callback.onFail(error)
                            }
                        }
                    }
                })
            } else {
                if (callback != null) {
                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                }
            }
        } catch (e: Exception) {

            if (callback != null) {
                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
            }
        }

    }

    /**
     * Applies one status to a list of sending ids in a single request. Unlike the other instance
     * methods it uses a plain BaseCallback, whose 401 arrives through onFail. The JSON body of a
     * success is discarded, so the caller's callback gets onSuccess with no data.
     */
    fun massiveEditNotifications(context: Context, arrayListSendingIds: ArrayList<Int>, status: InboxStatus, callback: InboxBaseCallback?) {
        try {
            val externalId = PreferenceUtils.getExternalId(context)
            if (externalId != null && PreferenceUtils.getDeviceId(context) != null) {
                val inboxPushRequest = InboxPushRequest(context)
                inboxPushRequest.setSendingIds(arrayListSendingIds)
                inboxPushRequest.setStatus(status.getStatus())

                val client = InboxClient()
                client.putInboxPush(inboxPushRequest, object : BaseCallback() {
                    public override fun onSuccess(json: JSONObject?) {
                        if (callback != null) {
                            callback.onSuccess()
                        }

                    }

                    public override fun onFail(error: Error) {
                        if (error.errorCode != null
                                && error.errorCode.errorId == 401) {
                            // A failed token request is reported through the caller's onFail, like
                            // the other failures of this method.
                            generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                override fun onSuccess(token: String) {
                                    PreferenceUtils.setAuthToken(context, token)
                                    // The retry again uses a BaseCallback, so its success also
                                    // reaches the caller as an onSuccess without data.
                                    client.putInboxPush(inboxPushRequest, object : BaseCallback() {
                                        public override fun onSuccess(json: JSONObject?) {
                                            if (callback != null) {
                                                callback.onSuccess()
                                            }

                                        }

                                        public override fun onFail(error: Error) {
                                            if (callback != null) {
                                                callback.onFail(error)
                                            }
                                        }
                                    })
                                }

                                override fun onError(error: Error) {
                                    if (callback != null) {
                                        callback.onFail(error)
                                    }
                                }

                            })

                        } else {
                            if (callback != null) {
                                callback.onFail(error)
                            }
                        }

                    }
                })
            } else {
                if (callback != null) {
                    callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GET_ERROR.errorId, "External Id not registered"))
                }
            }
        } catch (e: Exception) {

            if (callback != null) {
                callback.onFail(ErrorUtils.inboxError(ErrorCode.INBOX_GENERAL_ERROR.errorId, e.localizedMessage))
            }
        }

    }

}
