/*
 * Mutable state shared by every step of one sequence. Each frame, the detector applies its
 * visitors in a fixed order through accept, and each visitor reads what earlier visitors wrote and
 * writes fields for later ones. The result step then copies the fields into an immutable snapshot.
 */
package com.zenratro.detect.sequence.context

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.math.geometry.Rectangle
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition

/**
 * State of a sequential analysis, carried from frame to frame and changed by its visitors.
 */
interface SequentialAnalysisContext {
    /**
     * The same Score object that the scorekeepers count into and that the finalize and advance
     * steps read or reset.
     */
    val score: Score
    var analysisType: VDConstantDefinition.AnalysisType
    /** Whether the current frame is analysed. */
    var analyze: Boolean
    /**
     * Keeps the last non-empty candidate, because document analysis does not overwrite it when a
     * frame finds nothing.
     */
    var bestDetectionResult: Rectangle?
    /** The spatial detector used on the current frame. */
    var detector: SpatialObjectDetector?
    var detectionResult: SpatialDetectionResult?
    var fps: Double
    var initialized: Boolean
    var iteration: Int
    /**
     * Incremented on every frame by PreLightBlobDetectionVisitor.
     */
    var lightBlobDetectionFrameCount: Int
    /** Every how many frames light blobs are searched for; 0 never. */
    var lightBlobDetectionInterval: Int
    var lightBlobDetected: Boolean
    /** Identifier of the object recognised, or "". */
    var objectData: String
    var objectDetected: Boolean
    var objectLost: Boolean
    /**
     * Set by the finalize step of document analysis, or inline by the face detector as a share of
     * progressMax.
     */
    var progress: Double
    var progressMax: Double
    /**
     * The rectangle finalize step reports a detection only when progress is at least this value.
     */
    var progressThreshold: Double
    var proximity: VDConstantDefinition.TemplateProximity
    /**
     * DocumentDetectorVisitor requires this to be set before it runs.
     */
    var request: Request?
    var result: SequentialDetectionResult?
    var viewportProximity: VDConstantDefinition.TemplateProximity
    var warmup: Boolean
    var warmupComplete: Boolean
    var warmupFrameCount: Int
    var warmupMaxFrameCount: Int

    fun hasHit(): Boolean

    fun isWarmupActive(): Boolean

    /**
     * WarmupVisitor copies this into warmupComplete on every frame, and the face detector checks
     * it before it scores a frame.
     */
    fun isWarmupEndReached(): Boolean

    /**
     * Returns the context typed as the visitor's context type, so a visitor declared for a
     * subinterface can be applied.
     */
    fun <C : SequentialAnalysisContext> accept(visitor: SequentialAnalysisContextVisitor<C>): C
}
