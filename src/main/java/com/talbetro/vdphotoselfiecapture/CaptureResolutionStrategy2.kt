/*
 * Sorts the candidates in a TreeSet using a ResolutionComparator built from a target aspect ratio
 * of 2.0 and the requested ratio, then returns the first.
 */
package com.talbetro.vdphotoselfiecapture

import com.zenratro.camera.resolution.CaptureResolutionSelectionStrategy
import com.zenratro.camera.resolution.Resolution
import java.util.TreeSet

class CaptureResolutionStrategy2 : BaseResolutionStrategy(), CaptureResolutionSelectionStrategy {
    private val TARGET_ASPECT_RATIO = 2.0
    override fun select(list: List<Resolution>, resolution: Resolution): Resolution {
        val resolutionsSet = TreeSet(
            ResolutionComparator(
                TARGET_ASPECT_RATIO,
                resolution.aspectRatio
            )
        )
        // The TreeSet keeps only one of any entries the comparator calls equal, and first() throws
        // on an empty list.
        resolutionsSet.addAll(list)
        return resolutionsSet.first()
    }
}
