/*
 * Stand-in for the face detection algorithm, not in this tree: see StandInSpatialObjectDetector.
 * The face is assumed centred in the viewport (or the frame), its side half the shorter side.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.Request
import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2
import kotlin.math.min

/**
 * Adds only a derived square to the inherited detection, so the base class reports that square as
 * the candidate.
 */
class FaceSpatialObjectDetector private constructor(geometricAnalysisBuilder: GeometricAnalysisBuilder) :
    StandInSpatialObjectDetector(geometricAnalysisBuilder) {

    /**
     * Example: a viewport at (0,0) of 800×600 has its centre at (400,300) and gives side 300, so
     * the square sits at (250,150) with size 300×300. Without a viewport, a 640×480 frame gives
     * side 240 and a square at (200,120).
     */
    override fun request(request: Request): SpatialDetectionResult {
        val frame = request.frame ?: return SpatialDetectionResult.Builder().build()
        val frameSize = frame.dimensions.toPoint()
        // An empty viewport counts as absent, so the square is then centred in the whole frame.
        val area = request.viewport?.takeIf { it.isNotEmpty() } ?: Rectangle(Vector2.ZERO, frameSize)
        // A zero-area region returns an empty result here instead of building a zero-sized square.
        if (area.area() <= 0.0) return SpatialDetectionResult.Builder().build()
        val side = min(area.dimensions.x, area.dimensions.y) / 2
        val face = Rectangle(area.center() - Vector2(side / 2, side / 2), Vector2(side, side))
        // The copied request carries the square as its reference object, and the base class
        // prefers that over the viewport when it picks the candidate.
        return super.request(Request.Builder().copyFrom(request).referenceObject(face).build())
    }

    class Builder {
        private var geometricAnalysisBuilder: GeometricAnalysisBuilder = ReferenceObjectGeometricAnalysisBuilder()

        fun geometricAnalysisBuilder(value: GeometricAnalysisBuilder) = apply { geometricAnalysisBuilder = value }

        fun build() = FaceSpatialObjectDetector(geometricAnalysisBuilder)
    }
}
