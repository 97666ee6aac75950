/*
 * Contract for frame detectors that return results of type T: initialize before the first request,
 * finish after the last, and report whether documents are told apart.
 */
package com.zenratro.detect.obj

import com.zenratro.detect.Request

/**
 * A detector of objects in frames. It must be initialized before its first request and finished
 * after its last.
 */
interface ObjectDetector<T> {
    fun initialize(): Boolean

    fun finish(): Boolean

    fun request(request: Request): T

    /**
     * Whether the detector tells documents apart (templates, classifiers), not only rectangles.
     */
    fun isIntelligent(): Boolean
}
