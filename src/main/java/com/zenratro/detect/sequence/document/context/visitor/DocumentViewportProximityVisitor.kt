package com.zenratro.detect.sequence.document.context.visitor

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.detect.spatial.SpatialDetectionResult

/**
 * Visitor pattern based document viewport proximity analysis.
 *
 * modifies [DocumentSequentialAnalysisContext] by calculating a [TemplateProximity] from a
 * previous detection result on the context.
 *
 * @property documentViewportProximity Document viewport proximity calculation service.
 */
@Suppress("unused")
internal class DocumentViewportProximityVisitor(
    val documentViewportProximity: DocumentViewportProximity
) : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {

    /**
     * Visits and calculates a document viewport proximity.
     *
     * @param context Current instance of [DocumentSequentialAnalysisContext].
     */
    override fun visit(context: DocumentSequentialAnalysisContext) {
        // Needs a detection result from an earlier step; if none is on the context, requireNotNull
        // throws IllegalArgumentException and the viewport proximity is left unchanged.
        val detectionResult: SpatialDetectionResult = requireNotNull(context.detectionResult)
        // Overwrites any proximity already on the context, so visitors that run afterwards read
        // only the value computed from this result.
        context.viewportProximity =
            documentViewportProximity.calculate(detectionResult)
    }
}
