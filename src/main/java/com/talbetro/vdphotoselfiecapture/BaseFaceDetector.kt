/*
 * Base for face detectors. Each instance builds one ML Kit face client with classification,
 * landmarks, accurate mode, tracking and a minimum face size of 0.6, and face lists are sorted by
 * area through FaceAreaComparator. A subclass must set delegate before anything reads it, since it
 * is lateinit.
 */
package com.talbetro.vdphotoselfiecapture

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

abstract class BaseFaceDetector {
    lateinit var delegate: SelfieCaptureContract
    val faceDetector: FaceDetector =
        FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setMinFaceSize(0.6f)
                .enableTracking()
                .build()
        )

    companion object {
        // orders faces by bounding-box area; the input list is sorted in place
        @JvmStatic
        fun sortFaces(faces: MutableList<Face>) {
            faces.sortWith(FaceAreaComparator)
        }
    }
}
