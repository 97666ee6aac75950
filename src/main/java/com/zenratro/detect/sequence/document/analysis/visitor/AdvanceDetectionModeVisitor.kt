package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.sequence.context.AbstractDocumentSequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext

/**
 * Visits [DocumentSequentialAnalysisContext] and advances the detection mode if no candidate of the
 * given mode matched.
 *
 * @property [rectangleDetectionCapable] Whether the [DetectionMode.RECTANGLE] mode is available for the current
 * detection.
 *
 * @see [AbstractDocumentSequentialAnalysisContextVisitor]
 */
internal class AdvanceDetectionModeVisitor(
    val rectangleDetectionCapable: Boolean = true
) :
    AbstractDocumentSequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext>() {

    fun advanceDetectionModeIndex(
        context: DocumentSequentialAnalysisContext,
        availableDetectionModes: List<DetectionMode>
    ) {
        // The index wraps round, so with three modes it goes 0, 1, 2, 0.
        context.detectionModeIndex += 1
        // The check is for equality only, so an index already past the end when this runs is never
        // brought back to 0.
        if (context.detectionModeIndex == availableDetectionModes.size) context.detectionModeIndex = 0
    }

    /**
     * The mode changes only after a pass in which no candidate hit.
     */
    fun shouldAdvanceDetectionMode(context: DocumentSequentialAnalysisContext) = !context.hasHit()

    override fun visit(context: DocumentSequentialAnalysisContext) {
        // The mode list must be built with the same rectangleDetectionCapable flag as in
        // SelectDetectionModeVisitor, otherwise the index can point into a list of a different
        // length.
        val availableDetectionModes = context.configuration.getAvailableDetectionModes(rectangleDetectionCapable)
        if (shouldAdvanceDetectionMode(context)) advanceDetectionModeIndex(context, availableDetectionModes)
    }
}
