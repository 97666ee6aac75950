/*
 * Fluent builder: each setter returns the builder so the result, reference and viewport rectangles
 * can be chained before build.
 */
package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Rectangle

/**
 * Builds the [GeometricAnalysis] of a detected object against a reference object.
 */
interface GeometricAnalysisBuilder {
    fun referenceObject(value: Rectangle): GeometricAnalysisBuilder

    fun result(value: Rectangle): GeometricAnalysisBuilder

    fun viewport(value: Rectangle): GeometricAnalysisBuilder

    fun build(): GeometricAnalysis
}
