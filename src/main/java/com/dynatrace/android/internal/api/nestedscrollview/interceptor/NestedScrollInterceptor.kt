/*
 * Wraps NestedScrollView scroll listeners so scroll movement is summed and handed to a handler
 * through a Debouncer. The app's own listener still receives every event. intercept() returns a
 * wrapper unless the listener is already one, so wrapping twice does not double-count. Each
 * wrapper keeps its own running dx, dy and Debouncer.
 */
package com.dynatrace.android.internal.api.nestedscrollview.interceptor

import android.view.View

import androidx.core.widget.NestedScrollView

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer

internal class NestedScrollInterceptor(
    private val trackingHandler: (View, Int, Int) -> Unit,
) {
    fun intercept(listener: NestedScrollView.OnScrollChangeListener?): NestedScrollView.OnScrollChangeListener? {
        var listenerToSet = listener
        if (listener !is NestedScrollViewScrollListener) {
            DTLogger.tracking("Intercepting NestedScrollView scroll with listener: $listener")
            listenerToSet = NestedScrollViewScrollListener(listener)
        }
        return listenerToSet
    }

    private inner class NestedScrollViewScrollListener(private val originalListener: NestedScrollView.OnScrollChangeListener?) :
        NestedScrollView.OnScrollChangeListener {
        private var dx: Int = 0
        private var dy: Int = 0

        private val debouncer = Debouncer()

        override fun onScrollChange(
            v: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int,
        ) {
            // Example: scrollY going from 250 to 300 and then from 300 to 340 adds up to a dy of
            // 90.
            dx += scrollX - oldScrollX
            dy += scrollY - oldScrollY
            debouncer.debounce(DELAY_MS) {
                trackingHandler.invoke(v, dx, dy)
                // The totals reset only after a report, so events between reports keep
                // accumulating.
                dx = 0
                dy = 0
            }
            originalListener?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    companion object {
        private const val DELAY_MS: Long = 100
    }
}
