package com.zenratro.detect.sequence.context.visitor

import com.zenratro.detect.sequence.SequentialAnalysis
import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * A [SequentialAnalysisContextVisitor] that performs the sequential analysis with the current frame once the warmup
 * end is reached.
 *
 * @property analysis The sequential analysis to perform.
 *
 * @constructor Creates a new instance of this class.
 *
 * @param analysis The sequential analysis to perform.
 */
class AnalysisVisitor<C : SequentialAnalysisContext, A : SequentialAnalysis<C>>(
        val analysis: A
) : SequentialAnalysisContextVisitor<C> {
    override fun visit(context: C) {
        // Nothing is analyzed during warmup, so a request or detection result may still be missing
        // at that point.
        if (context.isWarmupEndReached()) {
            // Past warmup both values are required; a missing one throws IllegalArgumentException
            // instead of analyzing partial data.
            val detectionResult = requireNotNull(context.detectionResult)
            val request = requireNotNull(context.request)

            analysis.analyze(context, request, detectionResult)
        }
    }
}
