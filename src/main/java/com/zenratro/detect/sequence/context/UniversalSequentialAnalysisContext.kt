/*
 * Holds every piece of mutable state for one sequential analysis run in a single object, so the
 * same instance can serve as a document, intelligent, image-face or video-face context. Nearly
 * every value comes from a constructor parameter with a neutral default: zero, false, empty, null
 * or a NONE/NOT_FOUND enum constant. The exceptions are requiredHitsMultiplier, which defaults to
 * 1.0, and scale, which starts at scaleInitialValue. Callers update the var fields frame by frame
 * and use the query methods to read the hit and warmup state. accept hands this same instance to a
 * visitor, typed as whichever context interface the visitor expects.
 */
package com.zenratro.detect.sequence.context

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory
import com.zenratro.math.geometry.Rectangle
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition

/**
 * Universal class for all entity-specific sequential analysis contexts ([DocumentSequentialAnalysisContext],
 * [ImageFaceSequentialAnalysisContext], [VideoFaceSequentialAnalysisContext], etc.).
 */
class UniversalSequentialAnalysisContext(
    override val score: Score,

    override var analysisType: VDConstantDefinition.AnalysisType = VDConstantDefinition.AnalysisType.NONE,

    override var analyze: Boolean = false,

    override var bestDetectionResult: Rectangle? = null,

    override var detector: SpatialObjectDetector? = null,

    override var detectionResult: SpatialDetectionResult? = null,

    override var fps: Double = 0.0,

    override var initialized: Boolean = false,

    override var iteration: Int = 0,

    override var lightBlobDetectionFrameCount: Int = 0,

    override var lightBlobDetectionInterval: Int = 0,

    override var lightBlobDetected: Boolean = false,

    override var objectData: String = "",

    override var objectDetected: Boolean = false,

    override var objectLost: Boolean = false,

    override var progress: Double = 0.0,

    override var progressMax: Double = 0.0,

    override var progressThreshold: Double = 0.0,

    override var proximity: VDConstantDefinition.TemplateProximity = VDConstantDefinition.TemplateProximity.NOT_FOUND,

    override var request: Request? = null,

    override var result: SequentialDetectionResult? = null,

    override var viewportProximity: VDConstantDefinition.TemplateProximity = VDConstantDefinition.TemplateProximity.NONE,

    override var warmup: Boolean = false,

    override var warmupComplete: Boolean = false,

    override var warmupFrameCount: Int = 0,

    override var warmupMaxFrameCount: Int = 0,

    override val captureTime: Double = 0.0,

    override val centeredTime: Double = 0.0,

    override var captureMaxFrameCount: Double = 0.0,

    override var centeredMaxFrameCount: Double = 0.0,

    override var detectionMode: DetectionMode = DetectionMode.NONE,

    override var detectionModeIndex: Int = 0,

    override var documentIds: MutableList<String> = mutableListOf(),

    override var documentIndex: Int = 0,

    override var documentDetectorElement: DocumentSequentialAnalysisContext.DocumentDetectorElement? = null,

    override var documentDetectorFactory: SpatialObjectDetectorFactory? = null,

    override val documentMap: MutableMap<String, DocumentSequentialAnalysisContext.DocumentDetectorElement> = mutableMapOf(),

    override var lastDetectionMode: DetectionMode? = null,

    override val framesForPictureVeryCloseMultiplier: Double = 0.0,

    override val framesForPictureMiddleDistanceMultiplier: Double = 0.0,

    override val framesForPictureFarMultiplier: Double = 0.0,

    override val framesForPictureExtremelyFarMultiplier: Double = 0.0,

    override val framesForPictureNotCenteredMultiplier: Double = 0.0,

    override val minimumFaceFractionNormal: Double = 0.0,

    override val minimumFaceFractionTight: Double = 0.0,

    override val timeForPicture: Double = 0.0,

    override var maximumFaceDistanceToCenter: Double = 0.0,

    override var minimumFaceFraction: Double = 0.0,

    override var relativeDistanceToCenter: Double = 0.0,

    override val rectangleDetectionCycleCount: Int = 0,

    override val rectangleDetectionSwitchLimit: Int = 0,

    override val requiredHitsMultiplier: Double = 1.0,

    override val scaleInitialValue: Double = 0.0,

    override val scaleMax: Double = 0.0,

    override val scaleMin: Double = 0.0,

    override val scaleStep: Double = 0.0,

    override val stuckHitLimit: Int = 0,

    override var cycle: Int = 0,

    override var rectangleDetected: Int = 0,

    override var scale: Double = scaleInitialValue,

    // Video face
    override val emptyFrameTime: Double = 0.0,

    override var emptyFrameLimit: Int = 0
) : SequentialAnalysisContext,
    DocumentSequentialAnalysisContext,
    IntelligentSequentialAnalysisContext,
    ImageFaceSequentialAnalysisContext,
    VideoFaceSequentialAnalysisContext {

    // Runs once after the properties are assigned, so a bad configuration fails at construction
    // instead of partway through a run.
    init {
        // Zero is accepted and only negative values are rejected; require throws
        // IllegalArgumentException with the given message.
        require(lightBlobDetectionInterval >= 0) {
            "The brightnessDetectionInterval parameter must be equal to or larger then 0."
        }

        // Zero is allowed here, and isWarmupActive then treats the run as having no warmup at all.
        require(warmupMaxFrameCount >= 0) {
            "The warmupMaxFrameCount parameter must be equal to or larger then 0."
        }
    }

    // A null best result counts as no hit; otherwise the answer comes from the rectangle's own
    // isNotEmpty check.
    override fun hasHit(): Boolean = bestDetectionResult?.isNotEmpty() ?: false

    // All three conditions must hold, so with warmup off or a maximum of 0 this is false from the
    // first frame.
    override fun isWarmupActive(): Boolean {
        // The upper bound is inclusive: with warmupMaxFrameCount 5, counts 0 through 5 all report
        // active, which is six checks.
        return warmup && (warmupMaxFrameCount > 0) && warmupFrameCount <= warmupMaxFrameCount
    }

    // Unlike isWarmupActive, this ignores whether the maximum is positive.
    override fun isWarmupEndReached(): Boolean {
        // With warmup off this is true immediately. With warmup on and a maximum of 5, it is false
        // for counts 0 to 4 and true from 5 upward, and a maximum of 0 makes it true at count 0.
        return !warmup || (warmupFrameCount >= warmupMaxFrameCount)
    }

    /**
     * Apply the specified [visitor] to this [SequentialAnalysisContext] instance.
     */
    override fun <C : SequentialAnalysisContext> accept(visitor: SequentialAnalysisContextVisitor<C>): C {
        // The cast is unchecked because C is erased at runtime, so no exception is raised here.
        // Any of the implemented context interfaces is a valid C.
        @Suppress("UNCHECKED_CAST")
        val context = this as C
        // The visitor works on this same instance, so any changes it makes are visible to every
        // other holder of the context.
        visitor.visit(context)
        // Returning the same object, now typed as C, lets callers keep using the narrower
        // interface without casting it themselves.
        return context
    }
}
