/*
 * Connects RecyclerView instances to session-replay tracking. Each public entry point logs, then
 * hands the view to one of two shared interceptors. Their callbacks wrap the view in UIView and
 * report it to TrackingManager.trackingApi. Scroll callbacks pass dx and dy on directly, while
 * reload callbacks go through one shared debouncer with a 100 ms delay.
 */
package com.dynatrace.android.internal.api.recyclerview.callback

import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.internal.api.recyclerview.interceptor.RecyclerViewReloadInterceptor
import com.dynatrace.android.internal.api.recyclerview.interceptor.RecyclerViewScrollInterceptor
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer
import kotlin.jvm.JvmStatic

object RecyclerViewCallback {
    private val debouncer = Debouncer()
    private const val DELAY_MS = 100L

    private val scrollInterceptor =
        RecyclerViewScrollInterceptor { view, dx, dy ->
            TrackingManager.trackingApi.trackScroll(UIView(view), dx, dy)
        }
    private val tableReloadInterceptor =
        RecyclerViewReloadInterceptor {
            debouncer.debounce(DELAY_MS) {
                TrackingManager.trackingApi.trackTableReload(UIView(it))
            }
        }

    @JvmStatic
    fun addOnScrollListener(recyclerView: RecyclerView) {
        DTLogger.tracking("Intercepting RecyclerView scroll: $recyclerView")
        scrollInterceptor.intercept(recyclerView)
    }

    @JvmStatic
    fun setAdapter(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>?,
    ) {
        // A null adapter is skipped entirely, so nothing is logged and no reload interception is
        // set up.
        adapter?.let {
            DTLogger.tracking("Intercepting RecyclerView reload: $recyclerView")
            tableReloadInterceptor.intercept(recyclerView, adapter)
        }
    }
}
