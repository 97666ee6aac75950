/*
 * On success, both the whole merged inbox and only the new page's notifications arrive; the page
 * list may be null.
 */
package com.oblazo.android.inbox.callbacks

import com.oblazo.android.commons.models.Error
import com.oblazo.android.inbox.Inbox
import com.oblazo.android.inbox.models.InboxNotification

/**
 * Result of Inbox.getNextPage: the merged Inbox and the notifications of the new page.
 */
abstract class InboxNextPageCallback {

    abstract fun onSuccess(inbox: Inbox, notifications: ArrayList<InboxNotification>?)

    abstract fun onFail(error: Error)
}
