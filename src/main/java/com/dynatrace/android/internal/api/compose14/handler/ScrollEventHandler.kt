/*
 * Detects when a Compose scroll gesture has ended and reports one scroll event for each scrolled
 * container. onPostScroll marks scrolling as active and restarts a short timer that clears it
 * again. While scrolling is active, onLayoutChange finds the scroll modifier on a node or its
 * parent and stores the node as that modifier's reference layout. It then restarts a delayed job
 * for the container, and that job tracks the scroll when it runs. onDetach clears the stored
 * reference and the pending job, and scrollStatusProvider shares the scrolling flag with other
 * handlers.
 */
package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.isValid
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.DTScrollModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import kotlinx.coroutines.Job

internal class ScrollEventHandler : CoroutineHandler() {

    private var isScrolling = false
    /**
     * Set by every onPostScroll and cleared only when onDetach leaves scrollableJobs empty.
     */
    private var screenHasScrollable = false

    private var scrollingJob: Job? = null
    /**
     * Pending timeout jobs keyed by the semanticsId of the scrollable layout.
     */
    private val scrollableJobs = HashMap<Int, Job>()
    private val parentIds = mutableListOf<Int>()

    val scrollStatusProvider: ScrollStatusProvider = object : ScrollStatusProvider {
        override fun isScrolling(): Boolean {
            return isScrolling
        }
    }

    fun onLayoutChange(layoutInfo: LayoutInfo) {
        if (
            screenHasScrollable &&
            isScrolling &&
            layoutInfo.isValid()
        ) {
            processLayoutChange(layoutInfo)
        }
    }

    private fun processLayoutChange(layoutInfo: LayoutInfo) {
        val parent = layoutInfo.parentInfo ?: return
        // The scroll modifier is looked up on the parent first, then on the node itself
        val scrollModifier = try {
            // When no modifier matches, casting null to the non-null type throws, so the catch
            // turns a miss into null and the next lookup runs.
            parent.modifierInfo.firstOrNull { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier
        } catch (e: Exception) {
            null
        } ?: try {
            layoutInfo.modifierInfo.firstOrNull { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier
        } catch (e: Exception) {
            null
        } ?: return
        onScrollableChildLayoutChange(parent, scrollModifier, layoutInfo)
    }

    private fun onScrollableChildLayoutChange(
        scrollableLayout: LayoutInfo,
        scrollModifier: DTScrollModifier,
        childLayout: LayoutInfo,
    ) {
        updateChild(scrollModifier, childLayout)
        if (!parentIds.contains(scrollableLayout.semanticsId)) {
            scrollableLayout.parentInfo?.let { parentIds.add(it.semanticsId) }
            // Cancelling the earlier job for the same container means the scroll is tracked only
            // after its layout changes stop for the job's delay.
            scrollableJobs[scrollableLayout.semanticsId]?.cancel()
            scrollableJobs[scrollableLayout.semanticsId] = launchWithDelay {
                // The first timeout to fire resets the state of all containers, not just its own.
                scrollableJobs.clear()
                parentIds.clear()
                onScrollTimeout(scrollModifier)
            }
        }
    }

    private fun updateChild(scrollModifier: DTScrollModifier, childLayout: LayoutInfo) {
        val currentLayout = scrollModifier.referenceNode?.layoutInfo
        if (currentLayout != null) {
            // An existing reference is kept while it is placed; an unplaced one is replaced by the
            // current child.
            if (!currentLayout.isPlaced) {
                // Only an unplaced reference is replaced, so a still-placed reference keeps the
                // first child recorded during the scroll.
                scrollModifier.referenceNode?.layoutInfo = childLayout
            }
            return
        }
        if (scrollModifier.referenceNode == null) {
            scrollModifier.create()
        }
        scrollModifier.referenceNode?.layoutInfo = childLayout
    }

    private fun onScrollTimeout(scrollModifier: DTScrollModifier) {
        val layoutInfo = scrollModifier.referenceNode?.layoutInfo ?: return
        trackScrollEvent(layoutInfo)
        scrollModifier.referenceNode?.layoutInfo = layoutInfo
    }

    private fun trackScrollEvent(layoutInfo: LayoutInfo) {
        // The event is reported for the parent of the stored reference layout, the scrollable
        // container itself.
        val parent = layoutInfo.parentInfo ?: return
        InstrumentorComposeApi.composeViewHolder?.toUIComposeView(parent)?.let {
            TrackingManager.trackingApi.trackScroll(it)
        }
    }

    fun onPostScroll() {
        screenHasScrollable = true
        isScrolling = true
        // Restarting the timer keeps isScrolling true until no callback arrives for 50 ms;
        // callbacks at 0, 30 and 60 ms clear it at about 110 ms.
        scrollingJob?.cancel()
        scrollingJob = launchWithDelay(SCROLL_EVENT_DELAY_MILLIS) {
            isScrolling = false
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        val key = layoutInfo.semanticsId
        val scrollModifier = try {
            layoutInfo.modifierInfo.firstOrNull { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier
        } catch (e: Exception) {
            null
        }
        // Clearing the reference stops a detached node from being reported later.
        scrollModifier?.referenceNode?.layoutInfo = null
        scrollableJobs[key]?.cancel()
        scrollableJobs.remove(key)
        if (scrollableJobs.isEmpty()) {
            screenHasScrollable = false
        }
    }

    private companion object {
        // Time after the last scroll callback until scrolling is considered finished.
        @Deprecated("")
        private const val SCROLL_EVENT_DELAY_MILLIS = 50L
    }

}
