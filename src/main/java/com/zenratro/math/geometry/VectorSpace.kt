/*
 * Holds three rectangles and derives from them the matrix that locates a viewfinder point in the
 * camera frame. Instances come only from Builder. Builder requires the frame and the viewfinder
 * and defaults the reference object to Rectangle.EMPTY.
 */
package com.zenratro.math.geometry

import kotlin.math.max

/**
 * Relates the camera frame to the viewfinder (the screen area that shows the preview) and the
 * reference object drawn on it. The preview fills the viewfinder keeping its aspect ratio and is
 * centred, so parts of the frame may fall outside the screen.
 *
 * @property frame Rectangle of the camera frame, in frame pixels.
 * @property viewfinder Rectangle of the viewfinder, in screen pixels.
 * @property referenceObject Rectangle where the object is expected, in screen pixels.
 */
class VectorSpace private constructor(
    val frame: Rectangle,
    val viewfinder: Rectangle,
    val referenceObject: Rectangle
) {

    /**
     * The transformation from viewfinder (screen) coordinates to frame coordinates; its inverse
     * maps frame coordinates back to the screen.
     */
    fun viewfinderSpace(): Matrix {
        val frameSize = frame.dimensions
        val viewSize = viewfinder.dimensions
        // An empty size would divide by zero or give a singular matrix, so the mapping falls back
        // to identity.
        if (frameSize.x <= 0.0 || frameSize.y <= 0.0 || viewSize.x <= 0.0 || viewSize.y <= 0.0) {
            return Matrix.identity()
        }
        // The larger ratio makes the scaled frame cover the viewfinder. E.g. a 1280x720 frame on a
        // 1080x1920 view gives max(0.84375, 2.667) = 2.667, so the frame spans about 3413x1920.
        // offsetX is then about (1080 - 3413) / 2 = -1167, cropping both sides.
        val scale = max(viewSize.x / frameSize.x, viewSize.y / frameSize.y)
        val offsetX = viewfinder.position.x + (viewSize.x - frameSize.x * scale) / 2
        val offsetY = viewfinder.position.y + (viewSize.y - frameSize.y * scale) / 2
        // The scale applies first, then the shift, so a frame point p lands at p * scale + offset
        // on screen.
        val frameToView = Matrix.translation(offsetX, offsetY).times(Matrix.scale(scale, scale))
        return frameToView.inverse()
    }

    data class Builder(
        var frame: Rectangle? = null,
        var viewfinder: Rectangle? = null,
        var referenceObject: Rectangle? = null
    ) {
        fun frame(value: Rectangle) = apply { frame = value }
        fun viewfinder(value: Rectangle) = apply { viewfinder = value }
        fun referenceObject(value: Rectangle) = apply { referenceObject = value }

        fun build() = VectorSpace(
            requireNotNull(frame) { "The frame can't be null." },
            requireNotNull(viewfinder) { "The viewfinder can't be null." },
            referenceObject ?: Rectangle.EMPTY
        )
    }
}
