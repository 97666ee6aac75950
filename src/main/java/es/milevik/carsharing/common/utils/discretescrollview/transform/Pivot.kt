/*
 * Sets a view's scaling pivot on one axis to its start, middle or far edge. The X and Y enums
 * build the instances, so callers pick a named point and never pass raw axis or point codes.
 */
package es.milevik.carsharing.common.utils.discretescrollview.transform

import android.view.View

/**
 * The point of an item that scaling keeps in place, on one axis.
 */
class Pivot(private val axis: Int, private val pivotPoint: Int) {

    fun setOn(view: View) {
        // Works from the view's current width or height, so before layout, when the size is 0, the
        // pivot is 0. Any code other than centre or max falls to the start edge. Example: width
        // 200 on X with CENTER gives pivotX 100.
        val point = when (pivotPoint) {
            PIVOT_CENTER -> if (axis == AXIS_X) view.width * 0.5f else view.height * 0.5f
            PIVOT_MAX -> if (axis == AXIS_X) view.width.toFloat() else view.height.toFloat()
            else -> 0f
        }
        if (axis == AXIS_X) view.pivotX = point else view.pivotY = point
    }

    enum class X(private val pivotPoint: Int) {
        CENTER(PIVOT_CENTER);

        fun create() = Pivot(AXIS_X, pivotPoint)
    }

    enum class Y(private val pivotPoint: Int) {
        CENTER(PIVOT_CENTER), BOTTOM(PIVOT_MAX);

        fun create() = Pivot(AXIS_Y, pivotPoint)
    }

    /**
     * Private codes for axis and point; no point constant is 0, so only the else branch yields the
     * start edge.
     */
    companion object {
        private const val AXIS_X = 0
        private const val AXIS_Y = 1
        private const val PIVOT_CENTER = 1
        private const val PIVOT_MAX = 2
    }
}
