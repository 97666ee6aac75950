package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.sequence.context.AbstractDocumentSequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext

/**
 * Visits [DocumentSequentialAnalysisContext] selecting the detection mode.
 *
 * @property [rectangleDetectionCapable] Whether the [DetectionMode.RECTANGLE] mode is available for the current
 * detection.
 *
 * @see [AbstractDocumentSequentialAnalysisContextVisitor]
 */
class SelectDetectionModeVisitor(
    val rectangleDetectionCapable: Boolean = true
) :
    AbstractDocumentSequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext>() {

    override fun visit(context: DocumentSequentialAnalysisContext) {
        val availableDetectionModes = context.configuration.getAvailableDetectionModes(rectangleDetectionCapable)
        // This throws NoSuchElementException if no detection mode is available.
        context.lastDetectionMode = availableDetectionModes.last()
        // detectionModeIndex must be below the number of available modes.
        // AdvanceDetectionModeVisitor keeps it there by wrapping round.
        context.detectionMode = availableDetectionModes[context.detectionModeIndex]
    }
}
