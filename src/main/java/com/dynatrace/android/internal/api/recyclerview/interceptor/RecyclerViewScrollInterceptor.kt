/*
 * Hooks a scroll listener onto each recycler view at most once, keyed by the view in the cache.
 */
package com.dynatrace.android.internal.api.recyclerview.interceptor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

/**
 * Adds a scroll listener to a recycler view once. It sums up the distance scrolled and reports it
 * when the list comes to rest.
 */
internal class RecyclerViewScrollInterceptor(
    private val trackingHandler: (View, Int, Int) -> Unit,
) {
    private val intercepted = InterceptionCache<RecyclerView, Boolean>()

    fun intercept(recyclerView: RecyclerView) {
        if (intercepted.containsKey(recyclerView)) return
        intercepted[recyclerView] = true
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running totals for one scroll, kept per listener and so per view.
            private var dx = 0
            private var dy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this.dx += dx
                this.dy += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A stop with no net movement reports nothing; for example, scrolling down 30 and
                // then up 30 leaves dy at 0 and is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (dx != 0 || dy != 0)) {
                    trackingHandler(recyclerView, dx, dy)
                    // Totals reset only after a report, so the next scroll starts counting from
                    // zero.
                    dx = 0
                    dy = 0
                }
            }
        })
    }
}
