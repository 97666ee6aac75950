/*
 * Wraps an AbsListView's scroll listener in a delegate that reports the list to the tracking
 * handler with zero offsets when scrolling settles back to idle. The delegate still forwards every
 * callback to the listener the app supplied. The InterceptionCache remembers which lists were
 * already wrapped, so repeated calls don't stack delegates.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.widget.AbsListView

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.AbsListViewScrollInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

class ListViewScrollInterceptor(
    private val trackingHandler: (View, Int, Int) -> Unit,
): AbsListViewScrollInterceptor {

    private val intercepted = InterceptionCache<AbsListView, AbsListView.OnScrollListener>()

    override fun interceptListView(
        view: AbsListView?,
        originalListener: AbsListView.OnScrollListener?,
        force: Boolean,
    ) {
        DTLogger.tracking("Intercepting list view: $view with original listener: $originalListener")
        view?.let {
            // Rewraps when a new app listener arrives, when forced, or when the view is seen for
            // the first time; a call with a null listener for an already wrapped view is skipped,
            // so the existing delegate keeps its forwarded listener.
            if (originalListener != null || force || !intercepted.containsKey(it)) {
                it.setOnScrollListener(
                    AbsListViewScrollListenerDelegate(originalListener)
                )
                intercepted[it] = originalListener
            }
        } ?: view!!.setOnScrollListener(AbsListViewScrollListenerDelegate(originalListener))
    }

    private inner class AbsListViewScrollListenerDelegate(
        private val originalListener: AbsListView.OnScrollListener? = null
    ): AbsListView.OnScrollListener {

        /**
         * Starting at idle means an initial idle callback reports nothing.
         */
        private var currState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // Only a transition into idle reports, so a fling followed by idle reports once, and
            // idle followed by idle reports nothing.
            if (currState != scrollState && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                trackingHandler(view, 0, 0)
            }
            this.currState = scrollState
            originalListener?.onScrollStateChanged(view, scrollState)
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            originalListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

}
