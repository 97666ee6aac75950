/*
 * Stand-in for the template matching detection algorithm, not in this tree: see
 * StandInSpatialObjectDetector. The matching parameters are accepted but not used.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder
import com.zenratro.graphics.Frame

/**
 * template is kept as a public property. request is inherited unchanged from the base class, so
 * the candidate is the request's reference object, else its viewport, else the whole frame.
 */
class TemplateSpatialObjectDetector private constructor(
    geometricAnalysisBuilder: GeometricAnalysisBuilder,
    val template: Frame
) : StandInSpatialObjectDetector(geometricAnalysisBuilder) {

    /**
     * Defaults to a new ReferenceObjectGeometricAnalysisBuilder for each Builder, and every setter
     * returns the same Builder so calls chain.
     */
    class Builder {
        private var geometricAnalysisBuilder: GeometricAnalysisBuilder = ReferenceObjectGeometricAnalysisBuilder()
        private var template: Frame? = null

        fun geometricAnalysisBuilder(value: GeometricAnalysisBuilder) = apply { geometricAnalysisBuilder = value }
        fun template(value: Frame) = apply { template = value }
        fun grayscale(value: Boolean) = this
        fun pyramidRange(value: Int) = this
        fun pyramidFactor(value: Double) = this
        fun minimumFactor(value: Double) = this
        fun roiFactor(value: Double) = this
        fun thresholdMaximumValue(value: Double) = this
        fun thresholdArea(value: Int) = this
        fun previousMargin(value: Int) = this
        fun widthTransformationFactor(value: Double) = this
        fun heightTransformationFactor(value: Double) = this
        fun xTransformationFactor(value: Double) = this
        fun yTransformationFactor(value: Double) = this

        /**
         * Throws IllegalArgumentException with this message when template was never set. The
         * template Frame is passed on as is, and every detector built from this Builder shares one
         * geometric analysis builder, which the base class locks for each request.
         */
        fun build() = TemplateSpatialObjectDetector(
            geometricAnalysisBuilder, requireNotNull(template) { "The template can't be null." }
        )
    }
}
