package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Rectangle

/**
 * Abstract geometric analysis builder.
 */
abstract class AbstractGeometricAnalysisBuilder : GeometricAnalysisBuilder {
    /**
     * Reference object.
     *
     * This is the object that will be used to compare the result.
     */
    var referenceObject: Rectangle? = null

    /**
     * Result object.
     *
     * This is the object that will be compared with the reference.
     */
    var result: Rectangle? = null

    /**
     * Viewport object.
     *
     * This object will define the canvas where the reference object and the result fit in.
     */
    var viewport: Rectangle? = null

    /**
     * Each setter returns this so calls can be chained. Any property not set stays null.
     */
    override fun referenceObject(value: Rectangle): GeometricAnalysisBuilder {
        referenceObject = value

        return this
    }

    override fun result(value: Rectangle): GeometricAnalysisBuilder {
        result = value

        return this
    }

    override fun viewport(value: Rectangle): GeometricAnalysisBuilder {
        viewport = value

        return this
    }
}
