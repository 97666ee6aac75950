/*
 * Contract for adding scroll tracking to a list view that may be null; force defaults to false.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.widget.AbsListView

/**
 * Hooks scroll tracking into a list view, keeping the app's own scroll listener.
 */
interface AbsListViewScrollInterceptor {
    fun interceptListView(
        view: AbsListView?,
        originalListener: AbsListView.OnScrollListener? = null,
        force: Boolean = false,
    )
}
