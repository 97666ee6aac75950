package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.isValid
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.DTScrollModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import kotlinx.coroutines.Job

/**
 * Scroll event handler
 *
 * This handler responsible for tracking scroll event in the Compose View
 *
 * Provides a callback function that monitors layout changes to detect scroll events
 *
 * To trigger a scroll event in the following conditions to be met:
 *  - There's a motion event
 *  - Ownership of nodes in scrollable layout has changed
 *
 */
internal class ScrollEventHandler : CoroutineHandler() {

    /**
     * Set true by onPostScroll and reset to false 50 ms after the last call to it, so it stays
     * true while scroll callbacks keep coming.
     */
    private var isScrolling: Boolean = false
    private val parentIds = mutableListOf<Int>()
    /**
     * Cleared only in onDetach once no per-scrollable jobs remain, so layout changes are ignored
     * on screens with no scrollable content.
     */
    private var screenHasScrollable = false
    private var scrollingJob: Job? = null
    private val scrollableJobs = HashMap<Int, Job>()

    val scrollStatusProvider = object : ScrollStatusProvider {
        override val isScrolling: Boolean
            get() = this@ScrollEventHandler.isScrolling
    }

    fun onLayoutChange(layoutInfo: LayoutInfo) {
        // Layout changes are processed only while a scroll is active on a screen that has reported
        // a scroll.
        if (screenHasScrollable && isScrolling && layoutInfo.isValid) {
            processLayoutChange(layoutInfo)
        }
    }

    private fun processLayoutChange(layoutInfo: LayoutInfo) {
        val parent = layoutInfo.parentInfo ?: return

        // The modifier is looked up first on the parent, then on the changed layout itself; a
        // failed lookup is treated as absent, and with neither the change is ignored.
        val scrollModifier = try { parent.findModifier<DTScrollModifier>() } catch (e: Exception) { null }
            ?: try { layoutInfo.findModifier<DTScrollModifier>() } catch (e: Exception) { null }
            ?: return

        onScrollableChildLayoutChange(parent, scrollModifier, layoutInfo)
    }

    private fun onScrollableChildLayoutChange(
        scrollableLayout: LayoutInfo,
        scrollModifier: DTScrollModifier,
        childLayout: LayoutInfo
    ) {
        updateChild(scrollModifier, childLayout)

        // parentIds holds ids of the scrollables' parents, not of the scrollables, so this check
        // passes on each change and the timeout job is restarted, debouncing one scroll event per
        // scrollable.
        if (scrollableLayout.semanticsId !in parentIds) {
            scrollableLayout.parentInfo?.semanticsId?.let { parentIds.add(it) }
            scrollableJobs[scrollableLayout.semanticsId]?.cancel()
            scrollableJobs[scrollableLayout.semanticsId] =
                launchWithDelay {
                    // When any timeout fires, all bookkeeping is cleared, so the next scroll
                    // starts fresh.
                    scrollableJobs.clear()
                    parentIds.clear()
                    onScrollTimeout(scrollModifier)
                }
        }
    }

    private fun updateChild(scrollModifier: DTScrollModifier, childLayoutInfo: LayoutInfo) {
        // Only the first child seen is kept as the reference while it stays placed; once it is no
        // longer placed it is replaced by the current child.
        val referenceLayoutInfo = scrollModifier.referenceNode?.layoutInfo
        if (referenceLayoutInfo != null) {
            // an outdated reference is replaced; a placed one is kept
            if (!referenceLayoutInfo.isPlaced)
                scrollModifier.referenceNode?.layoutInfo = childLayoutInfo
            return
        }
        if (scrollModifier.referenceNode == null)
            scrollModifier.create()
        scrollModifier.referenceNode?.layoutInfo = childLayoutInfo
    }

    private fun onScrollTimeout(scrollModifier: DTScrollModifier) {
        val childLayoutInfo = scrollModifier.referenceNode?.layoutInfo
        if (childLayoutInfo != null) {
            // The scroll is reported against the reference child's parent, the scrollable
            // container.
            trackScrollEvent(childLayoutInfo)
            scrollModifier.referenceNode?.layoutInfo = childLayoutInfo
        }
    }

    private fun trackScrollEvent(layoutInfo: LayoutInfo) {
        layoutInfo.parentInfo?.let {
            InstrumentorComposeApi.composeViewHolder?.toUIComposeView(it)?.let { uiView ->
                TrackingManager.trackingApi.trackScroll(uiView)
            }
        }
    }

    fun onPostScroll() {
        screenHasScrollable = true
        isScrolling = true
        scrollingJob?.cancel()
        // Each call restarts the 50 ms window, so isScrolling drops only after callbacks stop for
        // 50 ms.
        scrollingJob = launchWithDelay(SCROLL_EVENT_DELAY_MILLIS) { isScrolling = false }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        val semanticsId = layoutInfo.semanticsId
        val scrollModifier = try { layoutInfo.findModifier<DTScrollModifier>() } catch (e: Exception) { null }
        scrollModifier?.referenceNode?.layoutInfo = null

        scrollableJobs[semanticsId]?.let {
            it.cancel()
            scrollableJobs.remove(semanticsId)
        }

        // Marks the screen as having no scrollable once the last pending scrollable job is gone.
        if (scrollableJobs.isEmpty())
            screenHasScrollable = false
    }

    private companion object {
        const val SCROLL_EVENT_DELAY_MILLIS = 50L
    }
}
