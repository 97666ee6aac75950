package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.DTTableModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Reports table reload events for tables found on attach, on detach of their children, and after
 * recent recomposition, with all of it suppressed while scrolling.
 */
internal class TableReloadHandler(
    private val scrollStatusProvider: ScrollStatusProvider,
) : CoroutineHandler() {

    private val tableIds = mutableSetOf<Int>()
    private var recomposedTablesTimestamps: MutableMap<Int, Long> = mutableMapOf()
    private val pendingTableTracking = mutableSetOf<Int>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // A node already registered, or under a table still waiting for its delayed attach event,
        // is not registered again.
        if (scrollStatusProvider.isScrolling() ||
            isTracking(layoutInfo) ||
            tableIds.contains(layoutInfo.semanticsId)
        ) {
            return
        }

        val tableModifier = try {
            // first throws when no modifier matches; the catch turns that into null so nothing is
            // registered.
            layoutInfo.modifierInfo.first { it.modifier is DTTableModifier }.modifier as DTTableModifier?
        } catch (e: Exception) {
            null
        }
        tableModifier?.let {
            it.currentNode?.layoutInfo = layoutInfo
            tableIds.add(layoutInfo.semanticsId)
            pendingTableTracking.add(layoutInfo.semanticsId)
            launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                // The pending mark is removed before tracking so descendants are no longer treated
                // as awaiting this event.
                pendingTableTracking.remove(layoutInfo.semanticsId)
                InstrumentorComposeApi.composeViewHolder?.toUIComposeView(layoutInfo)?.let {
                    TrackingManager.trackingApi.trackTableReload(it)
                }
            }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // No table reload events are sent while scrolling.
        if (scrollStatusProvider.isScrolling()) {
            return
        }

        val parent = layoutInfo.parentInfo ?: run {
            // No parent found.
            return
        }
        // Only a child of a table registered in onAttach counts, unless it is still awaiting tracking.
        if (!tableIds.remove(parent.semanticsId) || isTracking(layoutInfo)) {
            return
        }

        // Track the reload of the parent table after a delay.
        launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
            InstrumentorComposeApi.composeViewHolder?.toUIComposeView(parent)?.let {
                TrackingManager.trackingApi.trackTableReload(it)
            }
        }
    }

    /**
     * Records when a registered table was recomposed.
     */
    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        if (!scrollStatusProvider.isScrolling() && tableIds.contains(layoutInfo.semanticsId)) {
            recomposedTablesTimestamps[layoutInfo.semanticsId] = System.currentTimeMillis()
        }
    }

    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        if (scrollStatusProvider.isScrolling() ||
            !tableIds.contains(layoutInfo.semanticsId)
        ) {
            return
        }

        // Keep only the tables recomposed within RECENT_MEASUREMENT_MILLIS
        recomposedTablesTimestamps = getRecentlyMeasuredTables()

        val selected = getRecomposedLayout(layoutInfo) ?: return
        InstrumentorComposeApi.composeViewHolder?.toUIComposeView(selected)?.let { view ->
            recomposedTablesTimestamps.clear()

            // Track the table reload after a delay.
            launchWithDelay(TABLE_RELOAD_EVENT_DELAY_MILLIS) {
                TrackingManager.trackingApi.trackTableReload(view)
            }
        }
    }

    /**
     * Detects if this [LayoutInfo] node or one of its ancestors is awaiting a previous onAttach tracking execution.
     *
     * @return TRUE if the composable layout should not be tracked with a TABLE RELOAD event.
     */
    private fun isTracking(layoutInfo: LayoutInfo): Boolean {
        return pendingTableTracking.contains(
            layoutInfo.semanticsId,
        ) || layoutInfo.parentInfo?.let { isTracking(it) } == true
    }

    private fun getRecomposedLayout(layoutInfo: LayoutInfo): LayoutInfo? {
        // Returns the nearest node, itself or an ancestor, with a recent recomposition
        // timestamp, or null when none matches.
        return if (recomposedTablesTimestamps.keys.contains(layoutInfo.semanticsId)) {
            layoutInfo
        } else {
            layoutInfo.parentInfo?.let {
                getRecomposedLayout(it)
            }
        }
    }

    private fun getRecentlyMeasuredTables(): MutableMap<Int, Long> {
        val now = System.currentTimeMillis()
        return recomposedTablesTimestamps
            .filter { (_, timestamp) ->
                val age = now - timestamp
                age < RECENT_MEASUREMENT_MILLIS
            }
            .toMutableMap()
    }

    private companion object {

        // Time window in milliseconds to consider tables related to the last compose table arrival
        @Deprecated("")
        private const val RECENT_MEASUREMENT_MILLIS = 100L

        // Delay before a table reload is tracked
        @Deprecated("")
        private const val TABLE_RELOAD_EVENT_DELAY_MILLIS = 850L
    }
}
