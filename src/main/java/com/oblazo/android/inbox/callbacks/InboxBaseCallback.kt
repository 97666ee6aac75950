/*
 * Two abstract outcomes: onSuccess carries nothing, and onFail carries the Error.
 */
package com.oblazo.android.inbox.callbacks

import com.oblazo.android.commons.models.Error

/**
 * Result of an inbox change that returns no data.
 */
abstract class InboxBaseCallback {

    abstract fun onSuccess()

    abstract fun onFail(error: Error)
}
