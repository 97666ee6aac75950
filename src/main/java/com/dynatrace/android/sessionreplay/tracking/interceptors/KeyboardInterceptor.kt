package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.view.View
import android.view.Window

/**
 * [KeyboardInterceptor] Intercepts keyboard visibility changes.
 *
 */
interface KeyboardInterceptor {

    /**
     * @param rootView is the root view of the decor view
     */
    fun intercept(rootView: View, decorView: View, window: Window)
}
