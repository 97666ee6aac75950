/*
 * Stand-in for the passport detection algorithm, not in this tree: see
 * StandInSpatialObjectDetector.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder

/**
 * Adds nothing to the base detection: each request reports the reference object, else the
 * viewport, else the whole frame, as the candidate.
 */
class PassportSpatialObjectDetector private constructor(geometricAnalysisBuilder: GeometricAnalysisBuilder) :
    StandInSpatialObjectDetector(geometricAnalysisBuilder) {

    class Builder {
        private var geometricAnalysisBuilder: GeometricAnalysisBuilder = ReferenceObjectGeometricAnalysisBuilder()

        fun geometricAnalysisBuilder(value: GeometricAnalysisBuilder) = apply { geometricAnalysisBuilder = value }

        /**
         * Detectors built from one Builder share its geometric analysis builder instance.
         */
        fun build() = PassportSpatialObjectDetector(geometricAnalysisBuilder)
    }
}
