/*
 * Reports table reloads for Compose layouts that carry a DTTableModifier, and does nothing while
 * the shared ScrollStatusProvider reports scrolling. An attached table is reported after 850 ms,
 * and a child detaching from a registered table reports that table. A recomposition noted by
 * onRecomposedTable is reported if a positioning callback reaches the table within 100 ms.
 */
package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.DTTableModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class TableReloadHandler(
    private val scrollStatusProvider: ScrollStatusProvider
) : CoroutineHandler() {

    /**
     * Semantics ids of registered tables. An id leaves only when a child of that table detaches,
     * so a later attach can register the table again.
     */
    private val tableIds = mutableSetOf<Int>()
    private var recomposedTablesTimestamps = mutableMapOf<Int, Long>()
    /**
     * Ids whose attach report is still waiting out its delay; any layout inside one of them counts
     * as already being tracked.
     */
    private val pendingTableTracking = mutableSetOf<Int>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // Ignores an attach during a scroll, inside a table whose report is pending, or of a table
        // that is already registered.
        if (scrollStatusProvider.isScrolling
            || isTracking(layoutInfo)
            || tableIds.contains(layoutInfo.semanticsId)
        ) return

        // A layout without the table modifier, or whose lookup throws, is not treated as a table.
        val tableModifier = try { layoutInfo.findModifier<DTTableModifier>() } catch (e: Exception) { null } ?: return
        tableModifier.currentNode?.layoutInfo = layoutInfo
        with (tableIds) {
            add(layoutInfo.semanticsId)
        }
        with (pendingTableTracking) {
            add(layoutInfo.semanticsId)
        }

        // The pending id is removed before reporting, so attaches inside this table stop being
        // suppressed once the delay ends.
        launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
            with (pendingTableTracking) {
                remove(layoutInfo.semanticsId)
            }
            InstrumentorComposeApi.composeViewHolder
                ?.toUIComposeView(layoutInfo)
                ?.let { tableView ->
                    TrackingManager.trackingApi.trackTableReload(tableView)
                }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling) return

        layoutInfo.parentInfo?.let { parentLayoutInfo ->
            if (tableIds.remove(parentLayoutInfo.semanticsId)) {
                if (!isTracking(layoutInfo)) {
                    launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                        InstrumentorComposeApi.composeViewHolder
                            ?.toUIComposeView(parentLayoutInfo)
                            ?.let { tableView ->
                                TrackingManager.trackingApi.trackTableReload(tableView)
                            }
                    }
                }
            }
        }
    }

    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling) return

        if (layoutInfo.semanticsId in tableIds) {
            with (recomposedTablesTimestamps) {
                put(layoutInfo.semanticsId, System.currentTimeMillis())
            }
        }
    }


    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling
            || layoutInfo.semanticsId !in tableIds
        ) return

        // Keeps only entries under 100 ms old. Recorded at 1000 and positioned at 1080, the entry
        // stays (80 < 100); positioned at 1100, it is dropped.
        recomposedTablesTimestamps = getRecentlyMeasuredTables()
        val recomposedTableLayout = getRecomposedLayout(layoutInfo) ?: return
        InstrumentorComposeApi.composeViewHolder
            ?.toUIComposeView(recomposedTableLayout)
            ?.let {
                // Every timestamp is cleared once a view is found, so one recomposition yields at
                // most one report.
                with (recomposedTablesTimestamps) {
                    clear()
                }

                launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                    TrackingManager.trackingApi.trackTableReload(it)
                }
            }
    }

    /**
     * Climbs parentInfo to the root, so a layout nested at any depth under a pending table counts.
     */
    private fun isTracking(layoutInfo: LayoutInfo): Boolean =
        layoutInfo.semanticsId in pendingTableTracking
                || layoutInfo.parentInfo?.let { isTracking(it) } == true

    private fun getRecomposedLayout(layoutInfo: LayoutInfo): LayoutInfo? {
        return if (layoutInfo.semanticsId in recomposedTablesTimestamps.keys) {
            // Returns the first marked layout on the path to the root, or null when
            // none is marked.
            layoutInfo
        } else {
            layoutInfo.parentInfo?.let { getRecomposedLayout(it) }
        }
    }

    private fun getRecentlyMeasuredTables(): MutableMap<Int, Long> {
        val currentTime = System.currentTimeMillis()
        return recomposedTablesTimestamps.filter {
            (currentTime - it.value) < RECENT_MEASUREMENT_MILLIS
        }.toMutableMap()
    }

    private companion object {
        /**
         * Recompositions older than this are no longer treated as recent.
         */
        const val RECENT_MEASUREMENT_MILLIS = 100L

        /**
         * Delay before a table reload is tracked.
         */
        const val TABLE_RELOAD_EVENT_DELAY_MILLIS = 850L
    }
}
