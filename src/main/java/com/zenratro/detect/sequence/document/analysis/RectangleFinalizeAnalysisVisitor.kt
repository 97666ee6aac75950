/*
 * Finalize step for rectangle mode: the progress depends only on the centered count, and a
 * detection needs both a progress threshold and a hit threshold.
 */
package com.zenratro.detect.sequence.document.analysis

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.document.progress.SimpleDocumentProgress

/**
 * Ends the analysis of a frame of a rectangle detection: the progress follows the centred
 * frames, and the document is found once enough frames were centred.
 */
class RectangleFinalizeAnalysisVisitor : SequentialAnalysisContextVisitor<DocumentSequentialAnalysisContext> {
    override fun visit(context: DocumentSequentialAnalysisContext) {
        val score = context.score
        context.progress = SimpleDocumentProgress(
            progressMax = context.progressMax,
            requiredHits = score.requiredHits.toDouble(),
            totalHits = score.centered.toDouble()
        ).calculate()
        // Both conditions must hold. objectDetected is only ever set to true here and never
        // cleared, so once found, the document stays found.
        if (context.progress >= context.progressThreshold && score.centered >= score.requiredHits) {
            context.objectDetected = true
            // A missing document element gives an empty identifier.
            context.objectData = context.documentDetectorElement?.id ?: ""
        }
    }
}
