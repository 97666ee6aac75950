/*
 * Turns adapter data changes into reload reports on a recycler view. The cache maps each adapter
 * to the view it was last seen with. Every call to intercept updates that mapping, but only an
 * adapter's first call registers an observer, so one change gives one report.
 */
package com.dynatrace.android.internal.api.recyclerview.interceptor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

/**
 * Watches a recycler view's adapter once; each change of its data reports a reload of the view
 * the adapter was last set on.
 */
internal class RecyclerViewReloadInterceptor(
    private val trackingHandler: (View) -> Unit,
) {
    private val intercepted = InterceptionCache<RecyclerView.Adapter<*>, RecyclerView>()

    fun intercept(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        val known = intercepted.containsKey(adapter)
        intercepted[adapter] = recyclerView
        // The mapping is written before this return, so an adapter that moved to another view
        // reports that view without a second observer.
        if (known) return
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = report()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = report()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = report()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = report()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = report()

            private fun report() {
                intercepted[adapter]?.let { trackingHandler(it) }
            }
        })
    }
}
