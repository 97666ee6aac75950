/*
 * Document-capture detector built on the visitors of the abstract base. It adds only a step that
 * advances the detection mode and an optional passport detector. Each request applies twelve
 * visitors to one mutable context in a fixed order. The order matters, because each step reads
 * what earlier steps wrote: the document and mode choice feed the detector choice, the detection
 * feeds the light-blob and analysis steps, and the snapshot comes last.
 */
package com.zenratro.detect.sequence.document

import com.zenratro.detect.ObjectConfigurationProvider
import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.document.analysis.DocumentSequentialAnalysis
import com.zenratro.detect.sequence.document.analysis.visitor.AdvanceDetectionModeVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.SelectDetectionModeVisitor
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.sequence.score.Scorekeeper
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory
import com.zenratro.util.FpsCalculator

/**
 * Sequential document detector. Each frame runs through the steps: iteration, FPS, warm-up,
 * document and detection mode selection, detection, light blobs, analysis, detection mode
 * advance and result.
 *
 * @param rectangleDetectionCapable Whether rectangle detection is one of the detection modes.
 * @param passport Whether the detector looks for passports, whose spatial detector differs.
 */
class ComplexSequenceDocumentDetector(
    analysis: DocumentSequentialAnalysis<DocumentSequentialAnalysisContext>,
    score: Score,
    scorekeeper: Scorekeeper,
    context: DocumentSequentialAnalysisContext,
    fpsCalculator: FpsCalculator,
    spatialObjectDetectorFactory: SpatialObjectDetectorFactory,
    objectConfigurationProvider: ObjectConfigurationProvider,
    rectangleDetectionCapable: Boolean,
    private val passport: Boolean
) : AbstractComplexSequenceDocumentDetector<DocumentSequentialAnalysisContext>(
    analysis, score, scorekeeper, context, fpsCalculator, spatialObjectDetectorFactory, objectConfigurationProvider,
    selectDetectionModeVisitor = SelectDetectionModeVisitor(rectangleDetectionCapable)
) {

    /**
     * Gets the same rectangleDetectionCapable flag as the select-mode visitor passed to the base,
     * so selecting and advancing agree on whether rectangle mode exists.
     */
    private val advanceDetectionModeVisitor = AdvanceDetectionModeVisitor(rectangleDetectionCapable)

    init {
        // SelectDetectorVisitor reads this factory from the context to create the classifier and
        // template detectors on first use. Without it, its requireNotNull fails on the first such
        // frame.
        context.documentDetectorFactory = spatialObjectDetectorFactory
    }

    /**
     * Passport mode swaps in the factory's passport detector, with both arguments null, and every
     * other case keeps the base's detector.
     */
    override fun createDetector(): SpatialObjectDetector =
        if (passport) spatialObjectDetectorFactory.createPassportSpatialObjectDetector(null, null)
        else super.createDetector()

    override fun request(request: Request): SequentialDetectionResult {
        // The initializer visitor is given this frame's request before it is applied, and it runs
        // first because later steps, such as detection, require context.request.
        context.accept(initializerVisitor.request(request))
        context.accept(fpsVisitor)
        context.accept(warmupVisitor)
        context.accept(documentConfigurationSelectionVisitor)
        // The mode must be chosen before the detector, because SelectDetectorVisitor picks the
        // detector by detectionMode. The document step comes before both, because they read
        // documentDetectorElement.
        context.accept(selectDetectionModeVisitor)
        context.accept(selectDetectorVisitor)
        context.accept(preLightBlobDetectionVisitor)
        // Detection sits between the two light-blob steps: the pre step counts the frame, and the
        // post step reads the blobs from the new detection result.
        context.accept(detectorVisitor)
        context.accept(postLightBlobDetectionVisitor)
        context.accept(analysisVisitor)
        // Runs after analysis, so whatever it changes is first seen by the selection steps of the
        // next frame.
        context.accept(advanceDetectionModeVisitor)
        context.accept(resultVisitor)
        // The result step ran last and is expected to have set context.result; if it did not, this
        // throws IllegalArgumentException.
        return requireNotNull(context.result)
    }
}
