/*
 * A PlainCaptureRunnable that passes every argument on unchanged and changes only the region cut
 * from the captured image.
 */
package com.talbetro.vddocumentcapture

import android.content.Context
import android.graphics.Bitmap
import com.talbetro.vddocumentcapture.other.VDEnums.VDCaptureType
import com.zenratro.bidicode.entities.BidiCodeRegion
import com.zenratro.camera.picture.Picture
import com.zenratro.math.geometry.Rectangle
import com.zenratro.metadata.entities.ArtifactClass

/**
 * Also hands the document cut out of the picture, where it was found.
 */
open class CroppedCaptureRunnable(
    megapixels: Double,
    context: Context,
    callback: CapturedImageHandler,
    type: VDCaptureType,
    picture: Picture,
    candidate: Rectangle,
    artifactClass: ArtifactClass,
    bidiCodes: List<BidiCodeRegion>
) : PlainCaptureRunnable(megapixels, context, callback, type, picture, candidate, artifactClass, bidiCodes) {

    /**
     * Ignores the image and returns the candidate rectangle where the document was detected, so
     * the cut always follows the detection.
     */
    override fun cutRegion(image: Bitmap): Rectangle? = candidate
}
