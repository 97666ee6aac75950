/*
 * Reports a reload for every data change of an adapter it has been given.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.database.DataSetObserver
import android.view.View
import android.widget.Adapter
import com.dynatrace.android.sessionreplay.tracking.interceptors.ReloadInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

/**
 * Watches an adapter's data; each change reports a reload of its list view. An adapter is watched
 * once however often it is set.
 */
internal class TableReloadInterceptor(
    private val trackingHandler: (View) -> Unit,
) : ReloadInterceptor<View> {

    private val intercepted = InterceptionCache<Adapter, View>()

    override fun interceptTableReload(adapter: Adapter, view: View) {
        val known = intercepted.containsKey(adapter)
        // The view is updated even for a known adapter, and the observer reads the map on each
        // change, so it reports the latest view; registering only once keeps reports from
        // doubling.
        intercepted[adapter] = view
        if (!known) {
            adapter.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    intercepted[adapter]?.let { trackingHandler(it) }
                }
            })
        }
    }
}
