package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Vector2

/**
 * Geometric analysis class helping to abstract the kind of metric results that can be provided based on the
 * reference objects and the resulting object.
 *
 * @property absoluteAreaDelta Absolute delta between reference object and result area.
 * @property absoluteDistanceToFocusPoint1D Absolute 1D distance between a reference object and a point within an area.
 * @property absoluteDistanceToFocusPoint2D Absolute 2D distance between a reference object and a point within an area.
 * @property relativeAreaDelta Relative delta between reference object and result area.
 * @property relativeDistanceToFocusPoint1D Relative 1D distance between a reference object and a point within an area.
 * @property relativeDistanceToFocusPoint2D Relative 2D distance between a reference object and a point within an area.
 */
class GeometricAnalysis(
    val absoluteAreaDelta: Double,
    val absoluteDistanceToFocusPoint1D: Double,
    val absoluteDistanceToFocusPoint2D: Vector2,
    val relativeAreaDelta: Double,
    val relativeDistanceToFocusPoint1D: Double,
    val relativeDistanceToFocusPoint2D: Vector2,
) {
    /**
     * Declaration order matters: companion properties initialize top to bottom, and EMPTY runs
     * init, which reads excludedValues.
     */
    companion object {
        // Must be initialized before EMPTY, whose construction validates against it
        private val excludedValues = listOf(Double.NaN, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY)

        /**
         * All-zero values contain no NaN or infinity, so this instance passes validation.
         */
        @JvmStatic
        val EMPTY = GeometricAnalysis(0.0, 0.0, Vector2.ZERO, 0.0, 0.0, Vector2.ZERO)
    }

    /**
     * Only the four Double fields are checked; the two Vector2 fields are not validated here. A
     * failing check throws IllegalArgumentException.
     */
    init {
        // The list holds boxed Doubles, and Double.equals treats NaN as equal to NaN, so contains
        // detects NaN even though NaN == NaN is false for primitives.
        require(!excludedValues.contains(absoluteAreaDelta)) {
            "Invalid value for absoluteAreaDelta: \"$absoluteAreaDelta\""
        }
        require(!excludedValues.contains(absoluteDistanceToFocusPoint1D)) {
            "Invalid value for absoluteDistanceToFocusPoint1D: \"$absoluteDistanceToFocusPoint1D\""
        }
        require(!excludedValues.contains(relativeAreaDelta)) {
            "Invalid value for relativeAreaDelta: \"$relativeAreaDelta\""
        }
        require(!excludedValues.contains(relativeDistanceToFocusPoint1D)) {
            "Invalid value for relativeDistanceToFocusPoint1D: \"$relativeDistanceToFocusPoint1D\""
        }
    }
}
