/*
 * Snapshot step that runs last in each shown pipeline and copies the context's current values into
 * a new result object.
 */
package com.zenratro.detect.sequence.context.visitor

import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.detect.spatial.SpatialDetectionResult

/**
 * Builds the result of the frame from the context.
 */
class SequentialResultVisitor : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {
    override fun visit(context: SequentialAnalysisContext) {
        // A new object is built each frame and all its properties are vals, so results already
        // returned to callers keep their values. When no detection has been stored, an empty
        // result from a default Builder keeps the field non-null.
        context.result = SequentialDetectionResult(
            spatialDetectionResult = context.detectionResult ?: SpatialDetectionResult.Builder().build(),
            fps = context.fps,
            warmupComplete = context.warmupComplete,
            progress = context.progress,
            proximity = context.proximity,
            objectData = context.objectData,
            objectDetected = context.objectDetected,
            analysisType = context.analysisType
        )
    }
}
