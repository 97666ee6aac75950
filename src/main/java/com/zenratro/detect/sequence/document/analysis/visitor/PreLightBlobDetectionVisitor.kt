/*
 * Runs before detection on every frame.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Counts the frames between light blob searches.
 */
class PreLightBlobDetectionVisitor : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {
    override fun visit(context: SequentialAnalysisContext) {
        // Incremented on every frame whatever lightBlobDetectionInterval is, and nothing here
        // resets it.
        context.lightBlobDetectionFrameCount++
    }
}
