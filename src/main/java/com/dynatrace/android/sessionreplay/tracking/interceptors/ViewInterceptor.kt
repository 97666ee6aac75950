/*
 * Generic hook that adds tracking to a view of type T.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

/**
 * Hooks tracking into a view.
 */
interface ViewInterceptor<T> {
    fun interceptView(view: T)
}
