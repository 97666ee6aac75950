/*
 * Template method for document analysis. Subclasses supply only the finalize step, while analyze
 * computes the proximity, stores it, counts the frame and then hands over to that step. The
 * finalize visitor therefore always sees a score that already includes this frame.
 */
package com.zenratro.detect.sequence.document.analysis

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequentialAnalysis
import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.detect.sequence.score.AbstractScorekeeper
import com.zenratro.detect.spatial.SpatialDetectionResult

/**
 * Sequential analysis of a document: each analysed frame is scored by the proximity of its
 * detection, then the finalize step decides the progress and whether the document is found.
 */
abstract class DocumentSequentialAnalysis<C : DocumentSequentialAnalysisContext>(
    val documentViewportProximity: DocumentViewportProximity,
    val scorekeeper: AbstractScorekeeper<C>
) : SequentialAnalysis<C> {

    /**
     * Applied last in analyze, after the scorekeeper has counted the frame, to decide the progress
     * and whether the document is found.
     */
    abstract val finalizeAnalysisVisitor: SequentialAnalysisContextVisitor<C>

    override fun analyze(context: C, request: Request, detectionResult: SpatialDetectionResult) {
        // A skipped frame leaves proximity, best result and score untouched.
        if (!context.analyze) return
        val proximity = documentViewportProximity.calculate(detectionResult)
        context.proximity = proximity
        // proximity and viewportProximity receive the same value here.
        context.viewportProximity = proximity
        // An empty candidate keeps the previous best rectangle, so a lost frame does not erase the
        // last good one.
        if (detectionResult.candidate.isNotEmpty()) {
            context.bestDetectionResult = detectionResult.candidate
        }
        scorekeeper.keepScore(context, proximity)
        context.accept(finalizeAnalysisVisitor)
    }
}
