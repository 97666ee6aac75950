package com.talbetro.vdphotoselfiecapture

import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2

internal object RectangleUtils {

    // Scales the default size by the candidate's width and centres it on the candidate;
    // returns EMPTY when the result does not fit inside the original bounds
    @JvmStatic
    fun fitRectangle(original: Vector2, candidate: Rectangle): Rectangle {
        // The height is also scaled by the width factor, so the result keeps DEFAULT_SIZE's aspect
        // ratio.
        val xFactor = candidate.dimensions.x
        val guideWidth: Double = CaptureConstants.DEFAULT_SIZE.x * xFactor
        val guideHeight: Double = CaptureConstants.DEFAULT_SIZE.y * xFactor
        val x1 = candidate.position.x + (candidate.dimensions.x - guideWidth) / 2
        val y1 = candidate.position.y + (candidate.dimensions.y - guideHeight) / 2
        val retval = Rectangle(Vector2(x1, y1), Vector2(guideWidth, guideHeight))
        val x2 = retval.position.x + retval.dimensions.x
        val y2 = retval.position.y + retval.dimensions.y
        // The bounds check includes the edges: touching zero or original's size still fits.
        return if (retval.position.x >= Vector2.ZERO.x && retval.position.y >= Vector2.ZERO.y && x2 <= original.x && y2 <= original.y) retval else Rectangle.EMPTY
    }
}
