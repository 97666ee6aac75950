/*
 * Receives a push token, possibly null, or an Error.
 */
package com.oblazo.android.callbacks

import com.oblazo.android.commons.models.Error

abstract class PushTokenCallback() {
    abstract fun onSuccess(token: String?)
    abstract fun onError(error: Error)

}
