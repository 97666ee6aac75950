/*
 * Locates an object for one frame request; initialize and finish report success as a Boolean.
 */
package com.zenratro.detect.spatial

import com.zenratro.detect.Request

/**
 * Finds where an object is in a single frame.
 */
interface SpatialObjectDetector {
    fun initialize(): Boolean

    fun finish(): Boolean

    fun request(request: Request): SpatialDetectionResult
}
