/*
 * Supplies PlainCaptureRunnable with a centred cut of the screen's proportions; everything else
 * about the capture is inherited.
 */
package com.talbetro.vddocumentcapture

import android.content.Context
import android.graphics.Bitmap
import com.talbetro.vddocumentcapture.other.VDEnums.VDCaptureType
import com.zenratro.bidicode.entities.BidiCodeRegion
import com.zenratro.camera.picture.Picture
import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2
import com.zenratro.metadata.entities.ArtifactClass
import kotlin.math.min

/**
 * Hands the part of the picture that was shown on the screen: the preview fills the screen
 * keeping its shape, so the picture is cut to the screen's shape around its centre.
 *
 * @param screenSize Size of the screen, in pixels.
 */
class ScreenCropCaptureRunnable(
    context: Context,
    candidate: Rectangle,
    megapixels: Double,
    picture: Picture,
    artifactClass: ArtifactClass,
    type: VDCaptureType,
    callback: CapturedImageHandler,
    bidiCodes: List<BidiCodeRegion>,
    val screenSize: Vector2
) : PlainCaptureRunnable(megapixels, context, callback, type, picture, candidate, artifactClass, bidiCodes) {

    override fun cutRegion(image: Bitmap): Rectangle? {
        // A zero or negative screen size gives no cut rather than a division by zero.
        if (screenSize.x <= 0.0 || screenSize.y <= 0.0) return null
        // The smaller ratio gives the largest cut that fits. A 3000 × 4000 picture and a 1080 ×
        // 2340 screen give a scale of about 1.709 and a cut of about 1846 × 4000 starting at x ≈
        // 577.
        val scale = min(image.width / screenSize.x, image.height / screenSize.y)
        val size = Vector2(screenSize.x * scale, screenSize.y * scale)
        val position = Vector2((image.width - size.x) / 2, (image.height - size.y) / 2)
        return Rectangle(position, size)
    }
}
