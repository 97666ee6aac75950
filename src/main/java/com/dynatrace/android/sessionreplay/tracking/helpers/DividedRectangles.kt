/*
 * Models a screen area as a set of rectangles, and derives new areas by clipping to one rectangle
 * or by removing another area, each as a fresh instance.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Rect
import com.dynatrace.android.sessionreplay.tracking.extensions.difference
import com.dynatrace.android.sessionreplay.tracking.extensions.intersectWith

data class DividedRectangles(val rectangles: MutableSet<Rect> = mutableSetOf()) {

    constructor(rect: Rect) : this(mutableSetOf(rect))

    /**
     * True when every rectangle has no width or no height, e.g. Rect(5, 0, 5, 10); also true for
     * an empty set.
     */
    val isEmpty: Boolean
        get() = rectangles.all { rect ->
            rect.left >= rect.right || rect.top >= rect.bottom
        }

    fun intersection(rect: Rect): DividedRectangles {
        val intersectedPlaces = mutableSetOf<Rect>()
        rectangles.forEach { savedRect ->
            savedRect.intersectWith(rect)?.let { intersectedPlaces.add(it) }
        }
        return DividedRectangles(intersectedPlaces)
    }

    fun difference(with: DividedRectangles): DividedRectangles {
        val resultRects = mutableSetOf<Rect>()
        rectangles.forEach {
            // Each rectangle loses every rectangle of the other area, and equal pieces collapse in
            // the set.
            resultRects.addAll(
                it.difference(with.rectangles)
            )
        }
        return DividedRectangles(resultRects)
    }
}
