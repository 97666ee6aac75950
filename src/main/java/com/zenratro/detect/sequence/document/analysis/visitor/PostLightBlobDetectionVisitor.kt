/*
 * Runs after detection and takes the flag from the new result's blob list.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Records whether the frame's detection found light blobs.
 */
class PostLightBlobDetectionVisitor : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {
    override fun visit(context: SequentialAnalysisContext) {
        // A frame with no detection result counts as having no blobs, so the flag never keeps a
        // true value from an earlier frame.
        context.lightBlobDetected = context.detectionResult?.lightBlobDetected ?: false
    }
}
