/*
 * Stand-in for the rectangle (document edge) detection algorithm, not in this tree: see
 * StandInSpatialObjectDetector.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder

/**
 * Detection is inherited whole: the candidate is the request's reference object, else its
 * viewport, else the full frame.
 */
class RectangleSpatialObjectDetector private constructor(geometricAnalysisBuilder: GeometricAnalysisBuilder) :
    StandInSpatialObjectDetector(geometricAnalysisBuilder) {

    class Builder {
        private var geometricAnalysisBuilder: GeometricAnalysisBuilder = ReferenceObjectGeometricAnalysisBuilder()

        fun geometricAnalysisBuilder(value: GeometricAnalysisBuilder) = apply { geometricAnalysisBuilder = value }

        /**
         * Every detector built from this Builder gets the same geometric analysis builder
         * instance.
         */
        fun build() = RectangleSpatialObjectDetector(geometricAnalysisBuilder)
    }
}
