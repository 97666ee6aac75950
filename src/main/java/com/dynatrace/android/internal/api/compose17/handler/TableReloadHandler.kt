/*
 * Reports table reload events for Compose layouts carrying a DTTableModifier, and ignores every
 * callback while scrollStatusProvider reports a scroll in progress. A table is recorded by
 * semanticsId when it attaches and is reported after an 850 ms delay. A child detaching from a
 * recorded table also triggers a report, as does a recorded table that is recomposed and then
 * positioned within 100 ms. pendingTableTracking holds tables whose attach report is still
 * waiting, and isTracking uses it to suppress reports for those tables and everything inside them.
 */
package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.DTTableModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class TableReloadHandler(private val scrollStatusProvider: ScrollStatusProvider) : CoroutineHandler() {
    private val tableIds = mutableSetOf<Int>()
    private var recomposedTablesTimestamps = mutableMapOf<Int, Long>()
    private val pendingTableTracking = mutableSetOf<Int>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // This skips tables already recorded and any layout inside a table whose attach report is
        // still pending, so nested attaches do not multiply reports.
        if (!scrollStatusProvider.isScrolling && !isTracking(layoutInfo) && !tableIds.contains(
                layoutInfo.semanticsId,
            )
        ) {
            (
                try {
                    layoutInfo.getModifierInfo().first { it.modifier is DTTableModifier }.modifier as DTTableModifier
                } catch (e: Exception) {
                    null
                }
            )?.run {
                currentNode?.layoutInfo = layoutInfo
                tableIds.add(layoutInfo.semanticsId)
                pendingTableTracking.add(layoutInfo.semanticsId)

                launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                    // Removing the id before reporting ends the suppression for this table's
                    // subtree once its attach report runs.
                    pendingTableTracking.remove(layoutInfo.semanticsId)
                    InstrumentorComposeApi.composeViewHolder?.let { holder ->
                        holder.toUIComposeView(layoutInfo)
                    }?.also {
                        TrackingManager.trackingApi.trackTableReload(it)
                    }
                }
            }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling) {
            return
        }

        val parent = layoutInfo.parentInfo ?: return
        // remove returns true only for a recorded table, and dropping the id lets a later attach
        // of the same table be reported again.
        if (tableIds.remove(parent.semanticsId)) {
            if (!isTracking(layoutInfo)) {
                launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                    InstrumentorComposeApi.composeViewHolder?.let { holder ->
                        holder.toUIComposeView(parent)
                    }?.also {
                        TrackingManager.trackingApi.trackTableReload(it)
                    }
                }
            }
        }
    }

    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling) {
            return
        }

        if (tableIds.contains(layoutInfo.semanticsId)) {
            // Only recorded tables are stamped, so getRecomposedLayout can only return a recorded
            // table.
            recomposedTablesTimestamps[layoutInfo.semanticsId] = System.currentTimeMillis()
        }
    }

    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling || !tableIds.contains(layoutInfo.semanticsId)) {
            return
        }
        // Stale stamps are pruned first. For example, a stamp at 1000 survives positioning at 1060
        // (60 < 100) but is dropped at 1100, because the comparison is strict.
        recomposedTablesTimestamps = getRecentlyMeasuredTables()
        val recomposedLayout = getRecomposedLayout(layoutInfo) ?: return
        InstrumentorComposeApi.composeViewHolder?.let { holder ->
            holder.toUIComposeView(recomposedLayout)
        }?.also {
            // Stamps are cleared only once a location resolves, so one recomposition yields at
            // most one report from this path.
            recomposedTablesTimestamps.clear()
            launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                TrackingManager.trackingApi.trackTableReload(it)
            }
        }
    }

    private fun isTracking(layoutInfo: LayoutInfo): Boolean =
        pendingTableTracking.contains(
            layoutInfo.semanticsId,
        ) || layoutInfo.parentInfo?.run { isTracking(this) } == true

    /**
     * Walks up the ancestors to the nearest recently recomposed layout and returns that layout,
     * or null when there is none.
     */
    private fun getRecomposedLayout(layoutInfo: LayoutInfo): LayoutInfo? =
        if (recomposedTablesTimestamps.keys.contains(
                layoutInfo.semanticsId,
            )
        ) {
            layoutInfo
        } else {
            layoutInfo.parentInfo?.let { getRecomposedLayout(it) }
        }

    private fun getRecentlyMeasuredTables(): MutableMap<Int, Long> {
        val currentTimeMillis = System.currentTimeMillis()
        return recomposedTablesTimestamps
            .filter {
                currentTimeMillis - it.value < RECENT_MEASUREMENT_MILLIS
            }.toMutableMap()
    }

    private companion object {
        const val RECENT_MEASUREMENT_MILLIS = 100L
        const val TABLE_RELOAD_EVENT_DELAY_MILLIS = 850L
    }
}
