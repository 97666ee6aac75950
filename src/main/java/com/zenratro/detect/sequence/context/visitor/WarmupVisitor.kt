/*
 * Runs early in each frame's pipeline, so later steps see an up-to-date warmupComplete.
 */
package com.zenratro.detect.sequence.context.visitor

import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * Counts the warm-up frames, during which nothing is analysed, and marks the warm-up complete
 * once its end is reached.
 */
class WarmupVisitor : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {
    override fun visit(context: SequentialAnalysisContext) {
        // The count only grows while warm-up is active.
        if (context.isWarmupActive()) {
            context.warmupFrameCount++
        }
        // Recomputed on every frame after the increment rather than latched, so the flag always
        // matches what isWarmupEndReached reports now.
        context.warmupComplete = context.isWarmupEndReached()
    }
}
