/*
 * Shortcut that forces the current document to count as captured, whatever frames were seen
 * before.
 */
package com.zenratro.detect.sequence.document.analysis.visitor

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext

/**
 * Completes the detection of the current document at once: earlier scores are dropped and the
 * capture score is set to its maximum.
 */
class ImmediateAdvanceDocumentVisitor : AbstractAdvanceDocumentVisitor<DocumentSequentialAnalysisContext>() {
    override fun visit(context: DocumentSequentialAnalysisContext) {
        val score = context.score
        // The reset comes first so the assignments below are not cleared by it.
        score.reset()
        // With centered equal to requiredHits, AbstractScorekeeper.isComplete becomes true.
        score.centered = score.requiredHits
        score.total = score.requiredHits
        context.progress = context.progressMax
    }
}
