/*
 * Wraps an NV21 camera buffer as an ML Kit image and runs the inherited face detector on it. A
 * FaceDetectionCallback handles success, and a detector error runs only the failure runnable.
 */
package com.talbetro.vdphotoselfiecapture

import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

/**
 * Processor class to prepare and analyze the image.
 */
class ChallengeProcessor(delegate: SelfieCaptureContract.View) : BaseFaceDetector() {

    init {
        this.delegate = delegate
    }

    fun analyze(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, success: Runnable, failure: Runnable) {
        val inputImage: InputImage = InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, InputImage.IMAGE_FORMAT_NV21)
        // The success runnable runs after the callback, even when no face was found.
        val faceDetectionCallback: FaceDetectionCallback = FaceDetectionCallback(this, onComplete = success)
        faceDetector.process(inputImage)
            .addOnSuccessListener { faceDetectionCallback(it) }
            .addOnFailureListener { failure.run() }
    }
}
