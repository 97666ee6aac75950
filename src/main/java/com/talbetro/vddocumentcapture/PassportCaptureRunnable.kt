/*
 * Reuses the whole capture of PlainCaptureRunnable and supplies only the cut: the found page,
 * grown on every side.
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

/**
 * Hands the passport data page cut out of the picture: the page found plus a margin of a tenth of
 * its size on each side, since the page edge is hard to tell from the cover.
 */
class PassportCaptureRunnable(
    megapixels: Double,
    context: Context,
    callback: CapturedImageHandler,
    type: VDCaptureType,
    picture: Picture,
    candidate: Rectangle,
    artifactClass: ArtifactClass,
    bidiCodes: List<BidiCodeRegion>
) : PlainCaptureRunnable(megapixels, context, callback, type, picture, candidate, artifactClass, bidiCodes) {

    override fun cutRegion(image: Bitmap): Rectangle? {
        val margin = Vector2(candidate.dimensions.x / 10, candidate.dimensions.y / 10)
        // The margin is subtracted once from the position and added twice to the size, so a page
        // at (100, 200) sized 800 × 500 gives a cut at (20, 150) sized 960 × 600. Any part past
        // the image is clamped in run.
        return Rectangle(candidate.position - margin, candidate.dimensions + margin + margin)
    }
}
