package com.talbetro.vdphotoselfiecapture

import com.zenratro.camera.resolution.PreviewResolutionSelectionStrategy
import com.zenratro.camera.resolution.Resolution
import kotlin.math.abs

class PreviewResolutionStrategy : BaseResolutionStrategy(), PreviewResolutionSelectionStrategy {
    override fun select(list: List<Resolution>, preferred: Resolution): Resolution {
        val ar = preferred.aspectRatio
        // This value is a sentinel: no resolution reaching 9 MP-equivalent of 3000x3000 can be
        // chosen by the passes below.
        val maxResolution = Resolution.create(3000, 3000)
        // the base strategy's fixed resolution wins when the list supports it
        val resolution = if (list.contains(fixedResolution)) fixedResolution else null
        if (resolution != null) {
            return resolution
        }

        var desired = maxResolution
        // first try: smallest resolution whose aspect ratio differs by less than 0.03
        for (r in list) {
            val nar = r.aspectRatio
            val diff = abs(ar - nar)
            // Each pass keeps the smallest acceptable resolution that is at least 300 wide. For
            // example, an aspect difference of 0.02 passes here, while 0.1 only passes the second
            // try.
            if (desired.mp > r.mp && diff < 0.03 && r.width >= 300) {
                desired = r
            }
        }
        if (desired.mp == maxResolution.mp) {
            // second try: smallest resolution whose aspect ratio differs by less than 0.13
            desired = maxResolution
            for (r in list) {
                val nar = r.aspectRatio
                val diff = abs(ar - nar)
                if (desired.mp > r.mp && diff < 0.13 && r.width >= 300) {
                    desired = r
                }
            }
            if (desired.mp == maxResolution.mp) {
                // fallback: choose the first one
                desired = list[0]
            }
        }
        return desired
    }
}
