package com.zenratro.detect.sequence.context.visitor

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor

/**
 * A [SequentialAnalysisContextVisitor] to initialize the [SequentialAnalysisContext] for the iteration.
 */
class IterationInitializerVisitor : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {

    /**
     * The current [Request].
     */
    var request: Request? = null

    override fun visit(context: SequentialAnalysisContext) {
        // request(value) must be called before each visit, otherwise this throws
        // IllegalArgumentException.
        val request = requireNotNull(request)
        context.request = request
        context.analyze = request.analyze
        // Incremented on every visit, so the count includes frames that skip analysis.
        context.iteration++ }

    /**
     * Sets the current [Request].
     *
     * @param value The current [Request].
     *
     * @return Itself.
     */
    fun request(value: Request) = apply { this.request = value }
}
