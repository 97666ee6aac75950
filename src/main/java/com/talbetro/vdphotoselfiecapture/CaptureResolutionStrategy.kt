/*
 * Picks the widest resolution and ignores the preferred one. On equal widths the earlier entry
 * wins, and an empty list throws IllegalArgumentException.
 */
package com.talbetro.vdphotoselfiecapture

import com.zenratro.camera.resolution.CaptureResolutionSelectionStrategy
import com.zenratro.camera.resolution.Resolution

class CaptureResolutionStrategy : CaptureResolutionSelectionStrategy {
    override fun select(list: List<Resolution>, preferred: Resolution): Resolution {
        var bestResolution: Resolution? = null
        var maxPixels = 0

        for (resolution in list) {
            // maxPixels tracks width only: given 1920x1080 then 1920x1440, the first is kept.
            if (bestResolution == null || resolution.width > maxPixels) {
                bestResolution = resolution
                maxPixels = resolution.width
            }
        }

        return requireNotNull(bestResolution) { "Resolution list must not be empty" }
    }
}
