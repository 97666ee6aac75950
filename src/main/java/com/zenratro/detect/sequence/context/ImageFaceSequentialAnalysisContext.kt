/*
 * State for capturing a face: the detector sets minimumFaceFraction on each frame from the tight
 * or normal value, and records a centre offset that it compares with maximumFaceDistanceToCenter.
 */
package com.zenratro.detect.sequence.context

/**
 * Context of a face detection on still or preview images.
 */
interface ImageFaceSequentialAnalysisContext : SequentialAnalysisContext {
    val framesForPictureVeryCloseMultiplier: Double
    val framesForPictureMiddleDistanceMultiplier: Double
    val framesForPictureFarMultiplier: Double
    val framesForPictureExtremelyFarMultiplier: Double
    val framesForPictureNotCenteredMultiplier: Double
    val minimumFaceFractionNormal: Double
    val minimumFaceFractionTight: Double
    /** Seconds the face must stay in place before the picture is taken. */
    val timeForPicture: Double
    var maximumFaceDistanceToCenter: Double
    var minimumFaceFraction: Double
    /**
     * Face centre minus viewport centre, each axis divided by that viewport dimension, combined
     * with hypot.
     */
    var relativeDistanceToCenter: Double
}
