/*
 * Frame-by-frame detection contract: each request call feeds one frame and returns the state of
 * the whole sequence after it.
 */
package com.zenratro.detect.sequence

import com.zenratro.detect.Request

/**
 * Follows an object over a sequence of frames and decides when it has been found.
 */
interface SequenceObjectDetector {
    fun initialize(): Boolean

    fun finish(): Boolean

    fun request(request: Request): SequentialDetectionResult
}
