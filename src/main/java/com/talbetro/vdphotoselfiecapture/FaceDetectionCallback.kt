/*
 * Handles a face detection result by sorting the faces in BaseFaceDetector's order and passing the
 * first to the delegate, which must be a SelfieCaptureFragment. The completion runnable runs every
 * time, even when the list is empty.
 */
package com.talbetro.vdphotoselfiecapture

import com.google.mlkit.vision.face.Face

internal class FaceDetectionCallback(private val analyzer: ChallengeProcessor,
                                     private val onComplete: Runnable) : ((MutableList<Face>) -> Unit) {

    override fun invoke(faces: MutableList<Face>) {
        if (faces.isNotEmpty()) {
            // only first face is considered (for multiple-face detection)
            BaseFaceDetector.sortFaces(faces)
            (analyzer.delegate as SelfieCaptureFragment).onFaceAction(faces[0])
        }
        onComplete.run()
    }
}
