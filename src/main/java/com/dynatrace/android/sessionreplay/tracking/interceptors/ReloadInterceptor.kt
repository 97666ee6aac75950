/*
 * Contract that pairs an adapter with the view it fills, so reloads can be reported.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.widget.Adapter

/**
 * Tracks a reload of the view each time its adapter's data changes.
 */
internal interface ReloadInterceptor<T> {
    fun interceptTableReload(adapter: Adapter, view: T)
}
