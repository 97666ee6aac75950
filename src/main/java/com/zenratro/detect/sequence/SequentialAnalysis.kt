/*
 * Per-frame analysis hook that gets the shared context, the frame's request and its spatial
 * detection, and updates the context in place instead of returning a value.
 */
package com.zenratro.detect.sequence

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.spatial.SpatialDetectionResult

/**
 * Analyses the detection of one frame within its sequence.
 */
interface SequentialAnalysis<C : SequentialAnalysisContext> {
    fun analyze(context: C, request: Request, detectionResult: SpatialDetectionResult)
}
