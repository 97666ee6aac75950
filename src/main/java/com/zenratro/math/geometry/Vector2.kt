/*
 * Immutable pair of doubles with component-wise arithmetic, a size comparison, and conversions to
 * and from the integer Android Point.
 */
package com.zenratro.math.geometry

import android.graphics.Point
import kotlin.math.roundToInt

/**
 * A 2-dimensional vector, used both for points and for sizes.
 */
data class Vector2(val x: Double, val y: Double) : Comparable<Vector2> {

    /**
     * Product of the components: the area of a size.
     */
    fun area(): Double = x * y

    operator fun plus(other: Vector2) = Vector2(x + other.x, y + other.y)

    operator fun minus(other: Vector2) = Vector2(x - other.x, y - other.y)

    /**
     * Greater when any component is greater, equal when both are equal, smaller otherwise; so
     * `a > b` tells whether `a` sticks out of `b` on either axis.
     */
    override fun compareTo(other: Vector2): Int = when {
        // Not a consistent order: (2, 0) against (0, 2) and (0, 2) against (2, 0) both give 1, so
        // sorting by it has no defined result.
        x > other.x || y > other.y -> 1
        x == other.x && y == other.y -> 0
        else -> -1
    }

    /**
     * roundToInt rounds halves upward, so (1.5, -1.5) becomes Point(2, -1).
     */
    fun toPoint(): Point = Point(x.roundToInt(), y.roundToInt())

    companion object {
        @JvmField
        val ZERO = Vector2(0.0, 0.0)

        @JvmStatic
        fun from(point: Point): Vector2 = Vector2(point.x.toDouble(), point.y.toDouble())
    }
}
