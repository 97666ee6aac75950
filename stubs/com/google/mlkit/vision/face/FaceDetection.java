/*
 * Stand-in for ML Kit's FaceDetection (ML Kit face detection is not served): gives the stand-in
 * FaceDetector.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(final FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
