/*
 * Base class for detectors that run a document analysis over a sequence of frames. At construction
 * it builds a fixed set of visitors and gets a spatial detector through createDetector. It then
 * stores that detector in the shared context, so code holding the context reaches the same
 * instance. The initialize and finish lifecycle calls go straight to that detector and turn any
 * exception into a detector-specific exception type. Subclasses choose the context type C and may
 * replace the spatial detector.
 */
package com.zenratro.detect.sequence.document

import com.zenratro.detect.FinishDetectorException
import com.zenratro.detect.InitializeDetectorException
import com.zenratro.detect.ObjectConfigurationProvider
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.visitor.AnalysisVisitor
import com.zenratro.detect.sequence.context.visitor.FpsVisitor
import com.zenratro.detect.sequence.context.visitor.IterationInitializerVisitor
import com.zenratro.detect.sequence.context.visitor.SequentialResultVisitor
import com.zenratro.detect.sequence.context.visitor.WarmupVisitor
import com.zenratro.detect.sequence.document.analysis.DocumentSequentialAnalysis
import com.zenratro.detect.sequence.document.analysis.visitor.DocumentDetectorVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.PostLightBlobDetectionVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.PreLightBlobDetectionVisitor
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.sequence.score.Scorekeeper
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory
import com.zenratro.util.FpsCalculator

abstract class AbstractSequenceDocumentDetector<C : DocumentSequentialAnalysisContext>(
    protected val analysis: DocumentSequentialAnalysis<C>,
    protected val score: Score,
    protected val scorekeeper: Scorekeeper,
    protected val fpsCalculator: FpsCalculator,
    protected val spatialObjectDetectorFactory: SpatialObjectDetectorFactory,
    protected val context: C,
    protected val objectConfigurationProvider: ObjectConfigurationProvider,
) : SequenceObjectDetector {

    /**
     * The visitor wraps the same analysis object passed to the constructor, so both work on one
     * shared state.
     */
    val analysisVisitor: AnalysisVisitor<C, DocumentSequentialAnalysis<C>> =
        AnalysisVisitor(analysis)

    val detectorVisitor: DocumentDetectorVisitor = DocumentDetectorVisitor()

    val fpsVisitor: FpsVisitor = FpsVisitor(fpsCalculator)

    val initializerVisitor: IterationInitializerVisitor =
        IterationInitializerVisitor()

    val preLightBlobDetectionVisitor: PreLightBlobDetectionVisitor = PreLightBlobDetectionVisitor()

    val postLightBlobDetectionVisitor: PostLightBlobDetectionVisitor = PostLightBlobDetectionVisitor()

    val resultVisitor: SequentialResultVisitor = SequentialResultVisitor()

    val warmupVisitor: WarmupVisitor = WarmupVisitor()

    /**
     * This is set after all visitors and before the init block, so the context only receives the
     * detector once it exists.
     */
    val detector: SpatialObjectDetector = createDetector()

    init {
        context.detector = detector
    }

    // True on every frame that falls on the configured light blob detection interval.
    fun mustInitiateBrightnessDetection(): Boolean =
        context.lightBlobDetectionInterval > 0
                && context.lightBlobDetectionFrameCount % context.lightBlobDetectionInterval == 0

    /**
     * This runs from a property initializer while the base class is being built, so an override
     * runs before any subclass property is set. It should rely only on this class's constructor
     * parameters.
     */
    open fun createDetector(): SpatialObjectDetector =
        spatialObjectDetectorFactory.createRectangleSpatialObjectDetector(
            null,
            null
        )

    /**
     * Returns the detector's own result, and any exception is passed into FinishDetectorException.
     */
    override fun finish(): Boolean {
        return try {
            detector.finish()
        } catch (e: Exception) {
            throw FinishDetectorException(e)
        }
    }

    /**
     * Follows the same pattern as finish, wrapping any failure in InitializeDetectorException.
     */
    override fun initialize(): Boolean {
        return try {
            detector.initialize()
        } catch (e: Exception) {
            throw InitializeDetectorException(e)
        }
    }

}
