/*
 * Detection step: passes a copy of the frame request, set to the chosen mode, to the selected
 * spatial detector, and stores the result for the later steps.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Runs the selected spatial detector on the frame, in the selected detection mode.
 */
class DocumentDetectorVisitor : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {
    override fun visit(context: DocumentSequentialAnalysisContext) {
        val request = requireNotNull(context.request)
        // SelectDetectorVisitor must have run first; otherwise this throws
        // IllegalArgumentException.
        val detector = requireNotNull(context.detector) { "No spatial detector has been selected." }
        // The request is copied rather than changed, so context.request keeps its original
        // detection mode.
        context.detectionResult = detector.request(
            Request.Builder().copyFrom(request).detectionMode(context.detectionMode).build()
        )
    }
}
