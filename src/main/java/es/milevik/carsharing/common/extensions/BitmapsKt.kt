/*
 * Scales bitmaps down by a fraction of their longest side, keeping the aspect ratio, and rotates
 * them. Each function returns a new Bitmap built through a Matrix.
 */
package es.milevik.carsharing.common.extensions

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.scale(scale: Double = 0.50): Bitmap {
    val width = width
    val height = height
    // Longest side after scaling
    var maxSize: Int = (width * scale).toInt()
    if (width < height) {
        maxSize = (height * scale).toInt()
    }
    var newWidth: Int = width
    var newHeight: Int = height
    // Example: 4000x3000 at 0.5 gives maxSize 2000, so the result is 2000x1500, with integer
    // division truncating. At scale 1 or more no branch applies, so the bitmap is never enlarged.
    if (width > height && width > maxSize) {
        newWidth = maxSize
        newHeight = height * maxSize / width
    }
    if (width < height && height > maxSize) {
        newWidth = width * maxSize / height
        newHeight = maxSize
    }
    if (width == height && width > maxSize) {
        newWidth = maxSize
        newHeight = maxSize
    }
    return resize(newWidth, newHeight)
}

private fun Bitmap.resize(newWidth: Int, newHeight: Int): Bitmap {
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    var matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    // Filtering is off, so pixels are sampled without smoothing.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, false)
}

fun Bitmap.rotate(degree: Float): Bitmap {
    val w = width
    val h = height
    val mtx = Matrix()
    mtx.postRotate(degree)

    // For angles that are not a multiple of 90, the result grows to hold the rotated bounds.
    return Bitmap.createBitmap(this, 0, 0, w, h, mtx, true)
}
