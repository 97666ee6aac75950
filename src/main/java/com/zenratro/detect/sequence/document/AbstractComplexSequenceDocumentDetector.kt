package com.zenratro.detect.sequence.document

import com.zenratro.detect.FinishDetectorException
import com.zenratro.detect.ObjectConfigurationProvider
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.document.analysis.DocumentSequentialAnalysis
import com.zenratro.detect.sequence.document.analysis.visitor.DocumentConfigurationSelectionVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.SelectDetectionModeVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.SelectDetectorVisitor
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.sequence.score.Scorekeeper
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory
import com.zenratro.lang.AggregateException
import com.zenratro.util.FpsCalculator

/**
 * Abstract class for implementing a complex document detector using a sequence of commands.
 *
 * @param analysis The [DocumentSequentialAnalysis] to perform on every frame.
 * @param score The [Score] to modify to register information.
 * @param scorekeeper The [Scorekeeper] used by the detector.
 * @param context The [DocumentSequentialAnalysisContext] with all the required information for the sequential
 * process.
 * @param fpsCalculator The [FpsCalculator] to calculate the FPS.
 * @param spatialObjectDetectorFactory The [SpatialObjectDetectorFactory] to create detectors.
 * @param objectConfigurationProvider The [ObjectConfigurationProvider] to get and set object configurations.
 * @property documentConfigurationSelectionVisitor The [DocumentConfigurationSelectionVisitor] used for document
 * selection.
 * @property selectDetectionModeVisitor The [SelectDetectionModeVisitor] used for setting the proper detection mode.
 * @property selectDetectorVisitor The [SelectDetectorVisitor] used for setting the proper detection element.
 *
 * @constructor Creates a new instance of this class.
 *
 * @param analysis The [DocumentSequentialAnalysis] to perform on every frame.
 * @param score The [Score] to modify to register information.
 * @param scorekeeper The [Scorekeeper] used by the detector.
 * @param fpsCalculator The [FpsCalculator] to calculate the FPS.
 * @param spatialObjectDetectorFactory The [SpatialObjectDetectorFactory] to create detectors.
 * @param context The [DocumentSequentialAnalysisContext] with all the required information for the sequential process.
 * @param objectConfigurationProvider The [ObjectConfigurationProvider] to get and set object configurations.
 * @param documentConfigurationSelectionVisitor The [DocumentConfigurationSelectionVisitor] used for document
 * selection.
 * @param selectDetectionModeVisitor The [SelectDetectionModeVisitor] used for setting the proper detection mode.
 * @param selectDetectorVisitor The [SelectDetectorVisitor] used for setting the proper detection element.
 */
abstract class AbstractComplexSequenceDocumentDetector<C : DocumentSequentialAnalysisContext>(
        analysis: DocumentSequentialAnalysis<C>,
        score: Score,
        scorekeeper: Scorekeeper,
        context: C,
        fpsCalculator: FpsCalculator,
        spatialObjectDetectorFactory: SpatialObjectDetectorFactory,
        objectConfigurationProvider: ObjectConfigurationProvider,
        val documentConfigurationSelectionVisitor: DocumentConfigurationSelectionVisitor = DocumentConfigurationSelectionVisitor(objectConfigurationProvider),
        val selectDetectionModeVisitor: SelectDetectionModeVisitor = SelectDetectionModeVisitor(),
        val selectDetectorVisitor: SelectDetectorVisitor = SelectDetectorVisitor()
) : AbstractSequenceDocumentDetector<C>(analysis, score, scorekeeper, fpsCalculator, spatialObjectDetectorFactory, context, objectConfigurationProvider) {

    /**
     * Finalizes the input detector safely.
     *
     * @param detector The [SpatialObjectDetector] to finalize.
     *
     * @return A boolean indicating the result of the [SpatialObjectDetector.finish] call, or true if the detector
     * is null.
     */
    fun finalizeDetector(detector: SpatialObjectDetector?): Boolean {
        // A null detector has nothing to finish and counts as success.
        var result = true

        detector?.let {
            try {
                result = detector.finish()
            } catch (e: Exception) {
                // Wraps any failure so callers can tell a finish error apart from a false return.
                throw FinishDetectorException(e)
            }
        }

        return result
    }

    /**
     * Finalizes the cascade and template detectors of the [documentMap] one by one and clears the map.
     *
     * @param documentMap The [DocumentSequentialAnalysisContext.documentMap] to finish.
     *
     * @return A boolean indicating the result of the finalization, false if any of the detectors failed to finish.
     */
    fun finalizeDocumentList(
            documentMap: MutableMap<String, DocumentSequentialAnalysisContext.DocumentDetectorElement>
    ): Boolean {
        // Failures are collected instead of rethrown at once, so one failing detector does not
        // stop the rest from being finished.
        val exceptions = mutableListOf<Throwable>()
        var result = true

        // Cascade and template detectors are finished in separate try blocks, so a template is
        // still finished when its cascade throws. The rectangle detector is not finished here.
        documentMap.values.forEach {
            try {
                if (!finalizeDetector(it.cascadeDetector)) result = false
            } catch (e: Exception) {
                exceptions.add(e)
                result = false
            }

            try {
                if (!finalizeDetector(it.templateDetector)) result = false
            } catch (e: Exception) {
                exceptions.add(e)
                result = false
            }
        }

        // Cleared even when some detectors failed, so a later call does not finish the same
        // detectors twice.
        documentMap.clear()

        // Thrown only after the map is cleared; result is lost in that case, and callers receive
        // all collected exceptions together.
        if (exceptions.isNotEmpty()) throw AggregateException(exceptions)

        return result
    }

    /**
     * The document detectors are finished before the base class resources, and super.finish()
     * still runs when the document cleanup throws.
     */
    override fun finish(): Boolean {
        val exceptions = mutableListOf<Throwable>()
        var result = true

        try {
            if (!finalizeDocumentList(context.documentMap)) result = false
        } catch (e: Exception) {
            exceptions.add(e)
            result = false
        }

        try {
            if (!super.finish()) result = false
        } catch (e: Exception) {
            exceptions.add(e)
            result = false
        }

        // Rethrows every collected failure, including the AggregateException from
        // finalizeDocumentList, inside a single AggregateException.
        if (exceptions.isNotEmpty()) throw AggregateException(exceptions)

        return result
    }
}
