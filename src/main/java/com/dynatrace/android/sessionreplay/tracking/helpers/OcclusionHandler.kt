package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.extensions.clear
import com.dynatrace.android.sessionreplay.tracking.utils.identityHashCode
import com.dynatrace.android.sessionreplay.tracking.utils.isComposeView
import com.dynatrace.android.sessionreplay.tracking.utils.isVisible

class OcclusionHandler {

    /**
     * Keyed by identity hash of each top-level child under the content root; rebuilt on every
     * updateViews call.
     */
    private val rectMaps = mutableMapOf<Int, DividedRectangles>()

    fun updateViews(view: View) {
        if (!view.needOcclusion) {
            return
        }

        // Cleared before rebuilding so stale entries from a previous layout never crop the new
        // frames.
        rectMaps.clear()

        val contentView = view.findViewById<View>(android.R.id.content)
        if (contentView is ViewGroup && contentView.childCount != 0) {
            val contentViewRoot = contentView.getChildAt(0)
            if (contentViewRoot is ViewGroup) {
                // Walks children from last to first so views drawn on top are mapped first and
                // subtract their area from those beneath.
                for (i in contentViewRoot.childCount - 1 downTo 0) {
                    val childView = contentViewRoot.getChildAt(i)
                    val visibleRect: DividedRectangles = getCroppedVisibleRect(childView)
                    rectMaps[childView.identityHashCode] = visibleRect
                }
            }

            Log.d("Occlusion", "updateViews finished")
        }
    }

    fun getVisibleFrames(view: View): DividedRectangles {
        val viewGlobalVisibleRect = Rect()
        val visible = view.getGlobalVisibleRect(viewGlobalVisibleRect)
        val composed = view.isComposeView

        // we process a ComposeView differently
        return if (visible && !composed) {
            // Climbs the parent chain to the nearest mapped ancestor; null means the view is
            // outside the mapped children.
            val viewOrParent = getMappedParent(view)
            if (viewOrParent != null) cropRects(viewOrParent, viewGlobalVisibleRect)
            else DividedRectangles(viewGlobalVisibleRect)
        } else {
            //for a ComposeView we just add its frame.
            if (composed) DTLogger.db("OcclusionHandler.getVisibleFrames: ComposeView detected area $viewGlobalVisibleRect")
            DividedRectangles(mutableSetOf(viewGlobalVisibleRect))
        }
    }

    fun getViewFrames(view: View): Pair<DividedRectangles, Rect> {
        val viewGlobalVisibleRect = Rect()
        val visible = view.getGlobalVisibleRect(viewGlobalVisibleRect)

        return if (visible && view.needOcclusion) {
            val viewOrParent = getMappedParent(view)
            if (viewOrParent != null) {
                val dividedRectangles = rectMaps[viewOrParent.identityHashCode]
                // An unmapped ancestor here still yields the view's own global rect rather than an
                // empty result.
                Pair(dividedRectangles ?: DividedRectangles(viewGlobalVisibleRect), viewGlobalVisibleRect)
            } else Pair(DividedRectangles(viewGlobalVisibleRect), viewGlobalVisibleRect)
        } else {
            Pair(DividedRectangles(mutableSetOf(viewGlobalVisibleRect)), viewGlobalVisibleRect)
        }
    }

    private fun cropRects(viewOrParent: View?, viewRect: Rect): DividedRectangles {
        val initialRects = DividedRectangles(mutableSetOf(viewRect))

        // Falls back to the whole view rect when there is no mapped ancestor, or when that
        // ancestor has no entry.
        val finalRects = viewOrParent?.let { rectMaps[it.identityHashCode]?.intersection(viewRect) }
        return finalRects ?: initialRects
    }

    private fun getCroppedVisibleRect(view: View): DividedRectangles {
        val drawableRect =
            getDrawableRect(view)
        var finalRect = DividedRectangles(mutableSetOf(drawableRect))
        // The first (topmost) child has nothing above it and keeps its full drawable area.
        if (rectMaps.values.isEmpty()) {
            return finalRect
        }
        // Subtracts every already-mapped region, so each child keeps only the area not covered by
        // siblings drawn above it.
        for (rect in rectMaps.entries) {
            finalRect = finalRect.difference(rect.value)
        }
        return finalRect
    }

    private fun getDrawableRect(
        view: View,
    ): Rect {
        // Return empty rect if view is set to GONE/INVISIBLE
        // Calling getGlobalVisibleRect on a view is not enough as it won't return false when the view is gone.
        if (!view.isVisible) {
            return Rect()
        }

        val out = Rect()
        // If the view doesn't have a background, or its background is made of complex shapes (circles etc),
        // we'll iterate over the children to find the visible parts of the children. However, this isn't a 100%
        // accurate method as views like TextView might not add full global visible rect due to having unfilled
        // space for texts for example. But this should still work in most of the cases and is simpler than
        // trying to decode background images and parse complex background shapes for accurate visibility mask.
        if (view.background == null && view is ViewGroup) {
            // A ViewGroup with no background draws nothing itself, so its area is the union of its
            // children's drawable areas.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                out.union(getDrawableRect(child))
            }
        } else if (!view.getGlobalVisibleRect(out)) {
            // getGlobalVisibleRect may leave partial values in out on false, so it is reset to
            // empty.
            out.clear()
        }
        return out
    }

    private fun getMappedParent(view: View): View? {
        // Recursion stops at the first ancestor whose parent is not a View, such as the view root.
        return if (!rectMaps.containsKey(view.identityHashCode)) {
            val parent = view.parent
            if (parent is View) getMappedParent(
                parent
            ) else null
        } else return view
    }

    private val View.needOcclusion: Boolean
        get() = if (TestingConfig.OCCLUSION_ENABLED) true else false
}
