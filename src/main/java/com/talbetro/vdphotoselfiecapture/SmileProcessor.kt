/*
 * Runs smile detection on camera frames. Each NV21 buffer, with its size and rotation, is wrapped
 * as an ML Kit InputImage and passed to the inherited face detector. On success the faces go to a
 * SmileDetectionCallback along with the same frame data and onSuccess, while a detection failure
 * only runs onFailure.
 */
package com.talbetro.vdphotoselfiecapture

import android.graphics.ImageFormat
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

class SmileProcessor(delegate: SelfieCaptureContract) : BaseFaceDetector() {
    fun processFrame(
        byteBuffer: ByteBuffer,
        width: Int,
        height: Int,
        rotationDegrees: Int,
        onSuccess: Runnable,
        onFailure: Runnable
    ) {
        val image =
            InputImage.fromByteBuffer(byteBuffer, width, height, rotationDegrees, ImageFormat.NV21)
        faceDetector.process(image).addOnSuccessListener {
            SmileDetectionCallback(
                this@SmileProcessor,
                byteBuffer,
                width,
                height,
                rotationDegrees,
                onSuccess
            ).invoke(it)
        }.addOnFailureListener { onFailure.run() }
    }

    /**
     * Fills the base class's lateinit delegate at construction.
     */
    init {
        super.delegate = delegate
    }
}
