/*
 * Tracks the scroll offsets of plain views through a single ViewTreeObserver scroll listener
 * shared by all intercepted views. On each scroll-changed event it compares every registered
 * view's scrollX and scrollY with the last position it saw, and accumulates the difference. After
 * a quiet period, the debouncer reports each view's accumulated delta to its callback and then
 * clears the delta.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver

import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer

import java.util.WeakHashMap

class ViewScrollInterceptor(
    private val scrollListener: (View, Int, Int) -> Unit,
): ViewInterceptor<View> {

    /**
     * Keys are held weakly, so an entry disappears once its view is garbage collected.
     */
    private val interceptedViews = WeakHashMap<View, ScrollState>()
    private val observerOnScrollChangedListener = ScrollChangeListener()

    override fun interceptView(view: View) {
        if (!interceptedViews.containsKey(view)) {
            // remove first to make sure we don't register twice
            view.viewTreeObserver.removeOnScrollChangedListener(observerOnScrollChangedListener)
            view.viewTreeObserver.addOnScrollChangedListener(observerOnScrollChangedListener)
        }
        // Re-intercepting a known view keeps the observer registration, but it replaces the state,
        // which resets the baseline to the current offset and discards any pending delta.
        interceptedViews[view] = ScrollState(
            lastPosition = Point(view.scrollX, view.scrollY),
            listener = scrollListener,
        )
    }


    private inner class ScrollChangeListener: ViewTreeObserver.OnScrollChangedListener {

        private val debouncer = Debouncer()

        override fun onScrollChanged() {
            // The observer callback doesn't say which view scrolled, so every registered view is
            // checked on each event.
            for ((view, scrollState) in interceptedViews) {
                val x = view.scrollX
                val y = view.scrollY
                scrollState?.also {
                    if (x != scrollState.lastPosition.x || y != scrollState.lastPosition.y) {
                        // Deltas accumulate across events, for example y going from 100 to 160 and
                        // then to 130 leaves dy at 30.
                        scrollState.dx += x - scrollState.lastPosition.x
                        scrollState.dy += y - scrollState.lastPosition.y
                        scrollState.lastPosition.x = x
                        scrollState.lastPosition.y = y
                        // The debouncer is shared, so when it fires it reports every view with
                        // a pending scroll, not only the one that scrolled last.
                        debouncer.debounce(DELAY_MS) {
                            // Iterates over a snapshot of the map rather than the live map.
                            for ((pendingView, pendingState) in interceptedViews.toList()) {
                                // Net-zero movement is skipped, so scrolling down 40 and back up
                                // 40 within the delay reports nothing.
                                if (pendingState == null || (pendingState.dx == 0 && pendingState.dy == 0)) continue
                                pendingState.listener.invoke(pendingView, pendingState.dx, pendingState.dy)
                                // reset for further scrolling
                                pendingState.dx = 0
                                pendingState.dy = 0
                            }
                        }
                    }
                }
            }
        }
    }

    private data class ScrollState(
        val lastPosition: Point,
        val listener: (View, Int, Int) -> Unit,
    ) {
        var dx = 0
        var dy = 0
    }

    companion object {
        /**
         * The quiet period in milliseconds before pending deltas are reported.
         */
        private const val DELAY_MS = 100L
    }
}
