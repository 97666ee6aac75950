package com.zenratro.detect.sequence.document.context.visitor

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.sequence.context.IntelligentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.detect.sequence.score.Scorekeeper
import com.zenratro.log.ILibraryLogger
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition

/**
 * Average mode detection for documents with strong rectangular shapes.
 *
 * @property scorekeeper Scorekeeper than keep tracks of the specific scores for each detection mode.
 * @property logger Persistent logs writer.
 */
internal class RectangleHelpVisitor(
    var scorekeeper: Scorekeeper, val logger: ILibraryLogger
) : SequentialAnalysisContextVisitor<IntelligentSequentialAnalysisContext> {

    /**
     * Visits and analyzes different document detection modes against the [context]. This mode
     * detects rectangular shapes. Changes the document detection mode from default to rectangle if
     * rectangles are found centered in the viewport recurrently.
     *
     * @param context Current instance of [IntelligentSequentialAnalysisContext].
     */
    override fun visit(context: IntelligentSequentialAnalysisContext) {
        val documentDetectorElement = requireNotNull(context.documentDetectorElement)
        val request = requireNotNull(context.request)
        val rectangleDetector = documentDetectorElement.rectangleDetector

        val detectionResult = rectangleDetector.request(request)
        // Proximity is computed with a freshly built default DocumentViewportProximity, not an
        // injected one, so this check follows the builder's defaults.
        if (DocumentViewportProximity.Builder().build().calculate(detectionResult) == VDConstantDefinition.TemplateProximity.CENTERED)  {
            logger.log("RECTANGLES_FUSION", "detected: true")
            // A hit moves the counter up by one and a miss moves it down by one, so the mode
            // switches only when hits outnumber misses by enough.
            context.rectangleDetected++
            if (context.rectangleDetected >= context.rectangleDetectionSwitchLimit) {
                // Once the limit is reached the detector stays on rectangles; nothing here
                // switches it back when later frames miss.
                context.detectionMode = DetectionMode.RECTANGLE
                context.detector = rectangleDetector
            }
        } else {
            logger.log("RECTANGLES_FUSION", "detected: false")
            // The counter is floored at zero, so a long run of misses cannot build up a deficit
            // that later hits must pay back. For example, with a limit of 3, five misses and then
            // three hits give 0 and then 3, so the mode switches.
            context.rectangleDetected--
            if (context.rectangleDetected < 0) {
                context.rectangleDetected = 0
            }
        }
        // The cycle is reset on every visit, whether or not a rectangle was found.
        context.cycle = 0
    }

    /**
     * [RectangleHelpVisitor] object builder.
     *
     * @param scorekeeper Scorekeeper than keep tracks of the specific scores for each detection mode.
     * @param logger Persistent logs writer.
     */
    internal data class Builder(
        private var scorekeeper: Scorekeeper? = null,
        private var logger: ILibraryLogger? = null
    ) {
        fun scorekeeper(value: Scorekeeper) = apply { scorekeeper = value }
        fun logger(value: ILibraryLogger) = apply { logger = value }

        /**
         * Both collaborators are mandatory; build throws IllegalArgumentException with a named
         * message if either one was never set.
         */
        fun build(): RectangleHelpVisitor = RectangleHelpVisitor(
            requireNotNull(scorekeeper) { "The scorekeeper parameter can't be null" },
            requireNotNull(logger) { "The logger parameter can't be null" }
        )
    }
}
