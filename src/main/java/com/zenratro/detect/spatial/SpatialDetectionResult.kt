/*
 * Immutable value for one frame's detection, built only through its Builder because the
 * constructor is private. Every field has a default, so an empty Builder gives a frame with no
 * candidate, an empty analysis and no blobs.
 */
package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Rectangle

/**
 * The result of a spatial detection on one frame.
 *
 * @property candidate The object found, or an empty rectangle.
 * @property geometricAnalysis How the candidate stands against the reference object.
 * @property lightBlobs Light reflections found.
 * @property outOfFocus Whether the frame is blurred.
 */
class SpatialDetectionResult private constructor(
    val candidate: Rectangle,
    val geometricAnalysis: GeometricAnalysis,
    val lightBlobs: List<Rectangle>,
    val outOfFocus: Boolean
) {
    /**
     * Computed from the list on each read and true when at least one blob was found.
     */
    val lightBlobDetected: Boolean get() = lightBlobs.isNotEmpty()

    class Builder {
        private var candidate: Rectangle = Rectangle.EMPTY
        private var geometricAnalysis: GeometricAnalysis = GeometricAnalysis.EMPTY
        private var lightBlobs: List<Rectangle> = emptyList()
        private var outOfFocus = false

        fun candidate(value: Rectangle) = apply { candidate = value }
        fun geometricAnalysis(value: GeometricAnalysis) = apply { geometricAnalysis = value }
        // The list is copied, so later changes to the caller's list do not reach the built result.
        fun lightBlobs(value: List<Rectangle>) = apply { lightBlobs = value.toList() }
        fun outOfFocus(value: Boolean) = apply { outOfFocus = value }

        fun build() = SpatialDetectionResult(candidate, geometricAnalysis, lightBlobs, outOfFocus)
    }
}
