package com.talbetro.vdphotoselfiecapture

import com.google.mlkit.vision.face.Face
import java.nio.ByteBuffer

/**
 * Carries the analysed frame, so onSmileDetected receives it together with its probability.
 */
internal class SmileDetectionCallback(private val holder: SmileProcessor, private val buffer: ByteBuffer,
                                      private val width: Int, private val height: Int, private val rotationDegrees: Int,
                                      private val onComplete: Runnable) : ((MutableList<Face>) -> Unit) {

    /**
     * If the face's smiling probability is undefined, it will be 0.
     *
     * Otherwise, it will provide the probability in the range 0 to 1.
     */
    override fun invoke(faces: MutableList<Face>) {
        // With no faces, onSmileDetected is not called, but onComplete still runs.
        if (faces.isNotEmpty()) {
            // only first face is considered
            val probability: Float = faces[0].smilingProbability ?: 0f
            (holder.delegate as SelfieCaptureFragment).onSmileBuffer(buffer, width, height,
                rotationDegrees, probability)
        }
        onComplete.run()
    }
}
