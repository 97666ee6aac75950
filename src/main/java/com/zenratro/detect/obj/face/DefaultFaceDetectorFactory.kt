/*
 * Builds the selfie face detectors: a single-image detector for the taken picture and a sequence
 * detector that follows the face across preview frames. Each call builds a new
 * FaceSpatialObjectDetector, so the two detectors share no detection state. Every result is
 * wrapped by SafeObjectDetector.
 */
package com.zenratro.detect.obj.face

import android.content.Context
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.obj.SafeObjectDetector
import com.zenratro.detect.obj.SequentialObjectDetectorWrapper
import com.zenratro.detect.obj.SpatialObjectDetectorWrapper
import com.zenratro.detect.sequence.SafeSequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.context.UniversalSequentialAnalysisContext
import com.zenratro.detect.sequence.face.ImageFaceSequenceDetector
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.bridge.FaceSpatialObjectDetector
import com.zenratro.resource.database.IBlockingResourcesDatabase
import com.zenratro.util.TemporalFpsCalculator
import com.zenratro.util.TimeProvider

/**
 * Creates the face detectors of the selfie capture.
 */
class DefaultFaceDetectorFactory(
    val context: Context?,
    val database: IBlockingResourcesDatabase?
) {

    /**
     * Finds the face in a single image (the taken picture).
     */
    fun createImageFaceAnalyzer(context: Context?): ObjectDetector<SpatialDetectionResult> =
        SafeObjectDetector.wrap(SpatialObjectDetectorWrapper(false, FaceSpatialObjectDetector.Builder().build()))

    /**
     * Follows the face over the preview frames until it has been in place long enough.
     */
    fun createImageFaceDetector(context: Context?): ObjectDetector<SequentialDetectionResult> {
        // One hit is both the minimum and the requirement. The minimum face fraction is 0.3 when
        // normal and 0.4 when tight, and the face may sit at most 0.15 from the centre.
        val analysisContext = UniversalSequentialAnalysisContext(
            score = Score(minRequiredHits = 1, requiredHits = 1),
            progressMax = PROGRESS_MAX,
            warmup = true,
            warmupMaxFrameCount = WARMUP_FRAMES,
            minimumFaceFractionNormal = MINIMUM_FACE_FRACTION_NORMAL,
            minimumFaceFractionTight = MINIMUM_FACE_FRACTION_TIGHT,
            maximumFaceDistanceToCenter = MAXIMUM_FACE_DISTANCE_TO_CENTER,
            timeForPicture = TIME_FOR_PICTURE
        )
        val detector = ImageFaceSequenceDetector(
            analysisContext,
            FaceSpatialObjectDetector.Builder().build(),
            TemporalFpsCalculator(FPS_BUFFER_SIZE, FPS_TIMEOUT_MILLIS, TimeProvider.SYSTEM)
        )
        // The wrapper gets the same analysis context as the detector it guards.
        val safeDetector = SafeSequenceObjectDetector.Builder()
            .context(analysisContext)
            .sequenceObjectDetector(detector)
            .build()
        // There are two layers: SequentialObjectDetectorWrapper turns the safe sequence detector
        // into an ObjectDetector, and SafeObjectDetector wraps that.
        return SafeObjectDetector.wrap(SequentialObjectDetectorWrapper(false, safeDetector))
    }

    /**
     * These values are read only when createImageFaceDetector builds its context and FPS
     * calculator.
     */
    private companion object {
        const val PROGRESS_MAX = 100.0
        const val WARMUP_FRAMES = 5
        const val MINIMUM_FACE_FRACTION_NORMAL = 0.3
        const val MINIMUM_FACE_FRACTION_TIGHT = 0.4
        const val MAXIMUM_FACE_DISTANCE_TO_CENTER = 0.15
        const val TIME_FOR_PICTURE = 1.0
        const val FPS_BUFFER_SIZE = 10
        const val FPS_TIMEOUT_MILLIS = 1000L
    }
}
