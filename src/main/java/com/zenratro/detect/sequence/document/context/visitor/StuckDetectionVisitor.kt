package com.zenratro.detect.sequence.document.context.visitor

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.AbstractAdvanceDocumentVisitor
import com.zenratro.detect.sequence.document.analysis.visitor.ImmediateAdvanceDocumentVisitor
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition

/**
 * Visitor pattern based stuck detection.
 *
 * Resets the notCentered score and calls for an immediate document advance if the rectangle
 * detector finds the document centered in the viewport.
 *
 * @property immediateAdvanceDocumentVisitor Visitor modifying the sequence score by removing all
 *  previous document scores and setting the capture score to its maximum value.
 */
@Suppress("unused")
internal class StuckDetectionVisitor(
    val immediateAdvanceDocumentVisitor: AbstractAdvanceDocumentVisitor<DocumentSequentialAnalysisContext> =
        ImmediateAdvanceDocumentVisitor()
) : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {

    /**
     * Visits and analyzes the stuck detection pattern. It modifies the context by restarting the
     * score for notCentered value to zero.
     *
     * @param context Current instance of [DocumentSequentialAnalysisContext].
     */
    override fun visit(context: DocumentSequentialAnalysisContext) {
        val request = requireNotNull(context.request)
        val documentDetectorElement = requireNotNull(context.documentDetectorElement)
        // notCentered is cleared before the rectangle check, so it resets even when the document
        // is not centered and no advance follows.
        context.score.notCentered = 0
        // The rectangle detector is queried directly rather than the context's current detector,
        // so this check works whatever the active detection mode is.
        val detectionResult = documentDetectorElement.rectangleDetector.request(request)
        if (DocumentViewportProximity.Builder().build().calculate(detectionResult) == VDConstantDefinition.TemplateProximity.CENTERED)  {
            // The context runs the immediate advance visitor only for a centered result; any other
            // proximity leaves the score as it is apart from notCentered.
            context.accept(immediateAdvanceDocumentVisitor)
        }
    }
}
