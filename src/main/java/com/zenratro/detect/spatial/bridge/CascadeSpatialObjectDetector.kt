/*
 * Stand-in for the cascade classifier detection algorithm, not in this tree: see
 * StandInSpatialObjectDetector. The classifier parameters are accepted but not used.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder
import com.zenratro.math.geometry.Vector2

/**
 * Inherits request unchanged, so each result follows the base class: reference object, else
 * viewport, else whole frame, with its geometric analysis.
 */
class CascadeSpatialObjectDetector private constructor(
    geometricAnalysisBuilder: GeometricAnalysisBuilder,
    val cascadeFile: String
) : StandInSpatialObjectDetector(geometricAnalysisBuilder) {

    /**
     * Starts from a new ReferenceObjectGeometricAnalysisBuilder, and every setter returns the same
     * Builder so calls chain.
     */
    class Builder {
        private var geometricAnalysisBuilder: GeometricAnalysisBuilder = ReferenceObjectGeometricAnalysisBuilder()
        private var cascadeFile: String? = null

        fun cascadeFile(value: String) = apply { cascadeFile = value }
        fun geometricAnalysisBuilder(value: GeometricAnalysisBuilder) = apply { geometricAnalysisBuilder = value }
        fun maxDimensionFactor(value: Vector2) = this
        fun minDimensionFactor(value: Vector2) = this
        fun neighbors(value: Int) = this
        fun scale(value: Double) = this
        fun widthTransformationFactor(value: Double) = this
        fun heightTransformationFactor(value: Double) = this
        fun xTransformationFactor(value: Double) = this
        fun yTransformationFactor(value: Double) = this

        /**
         * Throws IllegalArgumentException with this message when cascadeFile was never set. The
         * geometric analysis builder is passed on as is, so all detectors built from one Builder
         * share it, and the base class locks it for each request.
         */
        fun build() = CascadeSpatialObjectDetector(
            geometricAnalysisBuilder, requireNotNull(cascadeFile) { "The cascade file can't be null." }
        )
    }
}
