/*
 * Document context extended with fixed tuning values and three mutable counters, cycle,
 * rectangleDetected and scale, which are kept across frames by a detection that switches between
 * intelligent and rectangle modes.
 */
package com.zenratro.detect.sequence.context

/**
 * Context of a document detection that can switch between intelligent detection (classifiers,
 * templates) and rectangle detection.
 */
interface IntelligentSequentialAnalysisContext : DocumentSequentialAnalysisContext {
    val rectangleDetectionCycleCount: Int
    /** Rectangle hits needed to switch to rectangle detection. */
    val rectangleDetectionSwitchLimit: Int
    val requiredHitsMultiplier: Double
    val scaleInitialValue: Double
    val scaleMax: Double
    val scaleMin: Double
    val scaleStep: Double
    val stuckHitLimit: Int
    var cycle: Int
    var rectangleDetected: Int
    var scale: Double
}
