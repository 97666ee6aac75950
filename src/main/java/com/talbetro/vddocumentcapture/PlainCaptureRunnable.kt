/*
 * Runs one capture in a fixed order: decode and rotate the picture, save the reduced full image,
 * save a cut when a subclass supplies one, then call documentMatchesTemplate. Subclasses override
 * only cutRegion; rounding, clamping and encoding all stay here.
 */
package com.talbetro.vddocumentcapture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.talbetro.vddocumentcapture.other.VDEnums.VDCaptureType
import com.zenratro.bidicode.entities.BidiCodeRegion
import com.zenratro.camera.picture.Picture
import com.zenratro.log.Log
import com.zenratro.math.geometry.Rectangle
import com.zenratro.metadata.entities.ArtifactClass
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Processes a captured picture off the UI thread: the upright image, reduced to the configured
 * megapixels, is saved and handed to the capture screen; subclasses also hand a cut of the
 * document. Then the capture is reported complete.
 *
 * @param megapixels Largest size of the saved image, in megapixels; 0 or less keeps its size.
 * @param candidate Where the document was found in the picture.
 * @param bidiCodes Codes read on the document.
 */
open class PlainCaptureRunnable(
    val megapixels: Double,
    val context: Context,
    val callback: CapturedImageHandler,
    val type: VDCaptureType,
    val picture: Picture,
    val candidate: Rectangle,
    val artifactClass: ArtifactClass,
    val bidiCodes: List<BidiCodeRegion>
) : Runnable {

    /**
     * The part of the upright image to save as the cut document, or null for none.
     */
    protected open fun cutRegion(image: Bitmap): Rectangle? = null

    override fun run() {
        val image = uprightImage()
        if (image == null) {
            Log.e(DocumentCaptureFragment.LOG_TAG, "The captured picture can't be decoded.")
            return
        }
        // Only the full image is reduced; the cut below comes from the unreduced upright image, so
        // cutRegion works in its pixels. The flag is false here and true for the cut.
        callback.saveAndBroadcastImage(toJpeg(reduce(image)), false)
        // The region is rounded and clamped so createBitmap stays inside the image. For a
        // 1000-pixel-wide image and a region from x = -20 sized 1100, left becomes 0 and width
        // becomes 1000; width and height are never below 1.
        cutRegion(image)?.takeIf { it.isNotEmpty() }?.let { region ->
            val left = region.left.roundToInt().coerceIn(0, image.width - 1)
            val top = region.top.roundToInt().coerceIn(0, image.height - 1)
            val width = region.dimensions.x.roundToInt().coerceIn(1, image.width - left)
            val height = region.dimensions.y.roundToInt().coerceIn(1, image.height - top)
            callback.saveAndBroadcastImage(toJpeg(Bitmap.createBitmap(image, left, top, width, height)), true)
        }
        // This is skipped when the picture can't be decoded, since run returns early above.
        callback.documentMatchesTemplate()
    }

    /**
     * The picture turned upright; null when it can't be decoded.
     */
    private fun uprightImage(): Bitmap? {
        val bitmap = picture.bitmap ?: return null
        // Whole turns, including 0 and -360, return the decoded bitmap itself with no copy.
        if (picture.rotation % 360 == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(picture.rotation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun reduce(image: Bitmap): Bitmap {
        val pixels = image.width.toDouble() * image.height
        val maximum = megapixels * 1024 * 1024
        if (megapixels <= 0 || pixels <= maximum) return image
        // Both sides scale by the square root, so the pixel count meets the limit and the shape is
        // kept. For 4000 × 3000 with 8 megapixels, a limit of 8,388,608 pixels, the factor is
        // about 0.836 and the result about 3344 × 2508.
        val factor = sqrt(maximum / pixels)
        return Bitmap.createScaledBitmap(
            image, (image.width * factor).roundToInt().coerceAtLeast(1), (image.height * factor).roundToInt().coerceAtLeast(1), true
        )
    }

    private fun toJpeg(image: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output)
        return output.toByteArray()
    }

    private companion object {
        const val JPEG_QUALITY = 90
    }
}
