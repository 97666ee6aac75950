/*
 * State for a video face detection: a fixed empty-frame time and a mutable empty-frame limit kept
 * between frames.
 */
package com.zenratro.detect.sequence.context

/**
 * Context of a face detection over a video.
 */
interface VideoFaceSequentialAnalysisContext : SequentialAnalysisContext {
    val emptyFrameTime: Double
    var emptyFrameLimit: Int
}
