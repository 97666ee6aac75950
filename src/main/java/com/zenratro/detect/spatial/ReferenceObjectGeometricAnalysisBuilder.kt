/*
 * Picks a reference, the reference object or else the viewport, and measures the result's area and
 * centre offset against it in absolute and relative terms. relativeAreaDelta and
 * relativeDistanceToFocusPoint1D are the values that DocumentViewportProximity compares with its
 * thresholds.
 */
package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2
import kotlin.math.hypot

/**
 * Compares the result with the reference object: the area delta (relative to the reference
 * area) and the distance between their centres (relative to the reference diagonal). Without a
 * reference object the viewport is the reference.
 */
class ReferenceObjectGeometricAnalysisBuilder : AbstractGeometricAnalysisBuilder() {

    override fun build(): GeometricAnalysis {
        // A missing or empty input gives GeometricAnalysis.EMPTY instead of an error.
        val result = result ?: return GeometricAnalysis.EMPTY
        // An empty reference object falls back to the viewport as well.
        val reference = referenceObject?.takeIf { it.isNotEmpty() } ?: viewport?.takeIf { it.isNotEmpty() }
            ?: return GeometricAnalysis.EMPTY
        // An empty result is rejected too, so only non-empty rectangles reach the measurements
        // below.
        if (result.isEmpty()) return GeometricAnalysis.EMPTY

        val referenceArea = reference.area()
        // Example: an 80×50 result against a 100×50 reference gives 4000 − 5000 = -1000 and a
        // relative delta of -0.2.
        val areaDelta = result.area() - referenceArea
        val distance = result.center() - reference.center()
        val distance1D = hypot(distance.x, distance.y)
        // The 1D distance is divided by this diagonal, and the 2D one by width and height per
        // axis. Centres 30 apart horizontally with a 100×50 reference give about 0.268 in 1D and
        // 0.3 on x.
        val diagonal = hypot(reference.dimensions.x, reference.dimensions.y)
        return GeometricAnalysis(
            absoluteAreaDelta = areaDelta,
            absoluteDistanceToFocusPoint1D = distance1D,
            absoluteDistanceToFocusPoint2D = distance,
            relativeAreaDelta = areaDelta / referenceArea,
            relativeDistanceToFocusPoint1D = distance1D / diagonal,
            relativeDistanceToFocusPoint2D = Vector2(distance.x / reference.dimensions.x, distance.y / reference.dimensions.y)
        )
    }

    private fun Rectangle.isEmpty() = !isNotEmpty()
}
