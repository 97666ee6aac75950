package com.zenratro.detect.sequence

import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition

/**
 * The state of a sequential detection after one frame.
 *
 * @property spatialDetectionResult The detection on this frame.
 * @property fps Frame rate of the sequence.
 * @property warmupComplete Whether the warm-up frames are over.
 * @property progress Progress of the detection, from 0 to its maximum.
 * @property proximity How the object stands against the place where it is expected.
 * @property objectData Identifier of the object recognised, or "".
 * @property objectDetected Whether the object has been found (the sequence is complete).
 * @property analysisType The analysis that found it.
 */
class SequentialDetectionResult(
    val spatialDetectionResult: SpatialDetectionResult,
    val fps: Double,
    val warmupComplete: Boolean,
    val progress: Double,
    val proximity: VDConstantDefinition.TemplateProximity,
    val objectData: String,
    val objectDetected: Boolean,
    val analysisType: VDConstantDefinition.AnalysisType
)
