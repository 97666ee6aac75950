/*
 * Detects when scrolling ends in Compose layouts and reports one scroll event per scrollable
 * container. onPostScroll marks the screen as scrolling and keeps restarting a short timer that
 * clears that flag. While the flag is set, onLayoutChange looks for a DTScrollModifier on the
 * changed layout's parent, or else on the layout itself, and stores a child layout on the
 * modifier's reference node. A per-container job keyed by semanticsId is restarted on changes;
 * when it runs, it clears all pending jobs and tracks a scroll at the stored layout's parent. The
 * scrolling flag is shared with other handlers through scrollStatusProvider.
 */
package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.isValid
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.DTScrollModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import kotlinx.coroutines.Job

internal class ScrollEventHandler : CoroutineHandler() {
    private var isScrolling = false
    private var screenHasScrollable = false
    private var scrollingJob: Job? = null
    private val scrollableJobs = HashMap<Int, Job>()
    private val parentIds = mutableListOf<Int>()

    /**
     * The getter reads the field on every access, so holders such as TableReloadHandler see the
     * current value rather than the value at construction.
     */
    val scrollStatusProvider: ScrollStatusProvider =
        object : ScrollStatusProvider {
            override val isScrolling: Boolean
                get() = this@ScrollEventHandler.isScrolling
        }

    fun onLayoutChange(layoutInfo: LayoutInfo) {
        if (screenHasScrollable && isScrolling && layoutInfo.isValid()) {
            processLayoutChange(layoutInfo)
        }
    }

    private fun processLayoutChange(layoutInfo: LayoutInfo) {
        val parentLayout = layoutInfo.parentInfo ?: return
        val parentScrollModifier =
            try {
                // first throws when no modifier matches; the catch turns that into null, so the
                // lookup falls back to the layout's own modifiers.
                parentLayout.getModifierInfo().first { it.modifier is DTScrollModifier }.modifier as DTScrollModifier
            } catch (e: Exception) {
                null
            }

        val scrollModifier: DTScrollModifier =
            parentScrollModifier ?: try {
                layoutInfo.getModifierInfo().first { it.modifier is DTScrollModifier }.modifier as DTScrollModifier
            } catch (e: Exception) {
                null
            } ?: return

        onScrollableChildLayoutChange(parentLayout, scrollModifier, layoutInfo)
    }

    private fun onScrollableChildLayoutChange(
        scrollableLayout: LayoutInfo,
        scrollModifier: DTScrollModifier,
        childLayout: LayoutInfo,
    ) {
        // always follow latest layout change
        updateChild(scrollModifier, childLayout)

        // When the container's id is already in parentIds, only the reference layout is updated
        // and no job is restarted.
        if (!parentIds.contains(scrollableLayout.semanticsId)) {
            // add the parent of the scrollableLayout to the list, so the next change for a child of ScrollableLayout will be ignored
            scrollableLayout.parentInfo?.let {
                parentIds.add(it.semanticsId)
            }

            // Cancelling before relaunching debounces the report: a container that keeps changing
            // reports only once its changes stop for the job's delay.
            scrollableJobs[scrollableLayout.semanticsId]?.cancel()
            scrollableJobs[scrollableLayout.semanticsId] =
                launchWithDelay {
                    // Clearing every job and parent id, not just this container's, resets the
                    // whole screen's pending state once any container times out.
                    scrollableJobs.clear()
                    parentIds.clear()
                    onScrollTimeout(scrollModifier)
                }
        }
    }

    private fun updateChild(
        scrollModifier: DTScrollModifier,
        childLayout: LayoutInfo,
    ) {
        val layoutInfo = scrollModifier.referenceNode?.layoutInfo
        if (layoutInfo != null) {
            // replace a reference layout that is no longer placed
            if (!layoutInfo.isPlaced) {
                scrollModifier.referenceNode?.layoutInfo = childLayout
            }
            return
        }
        if (scrollModifier.referenceNode == null) {
            // The reference node is created lazily on the first layout change seen for this
            // modifier.
            scrollModifier.create()
        }
        scrollModifier.referenceNode?.layoutInfo = childLayout
    }

    private fun onScrollTimeout(scrollModifier: DTScrollModifier) {
        val layoutInfo = scrollModifier.referenceNode?.layoutInfo ?: return

        trackScrollEvent(layoutInfo)
        // keep the latest layout on the reference node
        scrollModifier.referenceNode?.layoutInfo = layoutInfo
    }

    private fun trackScrollEvent(layoutInfo: LayoutInfo) {
        val parentLayoutInfo = layoutInfo.parentInfo ?: return
        val location =
            InstrumentorComposeApi.composeViewHolder?.let { holder ->
                holder.toUIComposeView(parentLayoutInfo)
            } ?: return

        TrackingManager.trackingApi.trackScroll(location)
    }

    fun onPostScroll() {
        screenHasScrollable = true
        isScrolling = true

        // Each scroll callback restarts the 50 ms timer, so isScrolling stays true until callbacks
        // pause for at least that long.
        scrollingJob?.cancel()
        scrollingJob =
            launchWithDelay(SCROLL_EVENT_DELAY_MILLIS) {
                isScrolling = false
            }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        val id = layoutInfo.semanticsId
        val scrollModifier =
            try {
                layoutInfo.getModifierInfo().first { it.modifier is DTScrollModifier }.modifier as DTScrollModifier
            } catch (e: Exception) {
                null
            }
        // Cleanup referenceNode in scrollModifier
        scrollModifier?.let { it.referenceNode?.layoutInfo = null }
        // Cancelling here means a container detached before its job runs is never reported as
        // scrolled.
        scrollableJobs[id]?.cancel()
        scrollableJobs.remove(id)

        if (scrollableJobs.isEmpty()) {
            // only set to false when there are no more jobs to handle
            screenHasScrollable = false
        }
    }

    private companion object {
        const val SCROLL_EVENT_DELAY_MILLIS = 50L
    }
}
