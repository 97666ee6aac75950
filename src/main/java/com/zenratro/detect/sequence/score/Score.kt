/*
 * Score keeps running counters for a detection sequence (centered, close, far, not found, false
 * negatives, rectangle hits, total), along with distance thresholds and a required-hits target.
 * The target's derived threshold is always recomputed from requiredHits and
 * requiredHitsMultiplier. Construction and updateRequiredHits both clamp the target to
 * minRequiredHits first. reset clears the counters between runs while keeping every setting.
 */
package com.zenratro.detect.sequence.score

import kotlin.math.roundToInt

open class Score(
    val maxFalseNegatives: Int = 0,
    val minRequiredHits: Int = 5,
    val requiredHitsMultiplier: Double = 0.2,
    val requiredHitsFarMultiplier: Double = 0.5,
    val weight: Int = 2,
    var extremelyFarThreshold: Int = 50,
    var farDistanceThreshold: Int = 50,
    var middleDistanceThreshold: Int = 50,
    var notCenteredThreshold: Int = 50,
    var requiredHits: Int = 50,
    var requiredHitsThreshold: Int = 50,
    var veryCloseThreshold: Int = 50,
    var centered: Int = 0,
    var centeredFalseNegatives: Int = 0,
    var close: Int = 0,
    var falseNegatives: Int = 0,
    var far: Int = 0,
    var notCentered: Int = 0,
    var notFound: Int = 0,
    var total: Int = 0,
    var rectangleDetected: Int = 0,
) {
    init {
        // Overrides any requiredHitsThreshold passed to the constructor; with the defaults, 50 *
        // 0.2 gives 10.
        updateRequiredHits(requiredHits)
    }

    /**
     * Starts with the runtime class name, so a subclass prints its own name, then lists every
     * property alphabetically.
     */
    override fun toString(): String {
        val sb = StringBuilder(this::class.java.getName())
        sb.append('[')
        sb.append("centered=").append(centered)
        sb.append(", centeredFalseNegatives=").append(centeredFalseNegatives)
        sb.append(", close=").append(close)
        sb.append(", extremelyFarThreshold=").append(extremelyFarThreshold)
        sb.append(", falseNegatives=").append(falseNegatives)
        sb.append(", far=").append(far)
        sb.append(", farDistanceThreshold=").append(farDistanceThreshold)
        sb.append(", maxFalseNegatives=").append(maxFalseNegatives)
        sb.append(", middleDistanceThreshold=").append(middleDistanceThreshold)
        sb.append(", minRequiredHits=").append(minRequiredHits)
        sb.append(", notCentered=").append(notCentered)
        sb.append(", notCenteredThreshold=").append(notCenteredThreshold)
        sb.append(", notFound=").append(notFound)
        sb.append(", rectangleDetected=").append(rectangleDetected)
        sb.append(", requiredHits=").append(requiredHits)
        sb.append(", requiredHitsFarMultiplier=").append(requiredHitsFarMultiplier)
        sb.append(", requiredHitsMultiplier=").append(requiredHitsMultiplier)
        sb.append(", requiredHitsThreshold=").append(requiredHitsThreshold)
        sb.append(", total=").append(total)
        sb.append(", veryCloseThreshold=").append(veryCloseThreshold)
        sb.append(", weight=").append(weight)
        sb.append(']')
        return sb.toString()
    }

    /**
     * For example, 12 * 0.2 is 2.4, which rounds to 2.
     */
    private fun calculateRequiredHitsThreshold() = (requiredHits * requiredHitsMultiplier).roundToInt()

    /**
     * Thresholds, requiredHits and requiredHitsThreshold keep their values.
     */
    fun reset() {
        total = 0
        centered = 0
        notCentered = 0
        notFound = 0
        far = 0
        close = 0
        falseNegatives = 0
        centeredFalseNegatives = 0
        rectangleDetected = 0
    }

    /**
     * Updates the number of required positive detections, never going below [minRequiredHits].
     *
     * @param requiredHits required positive detections.
     *
     * @return this score instance.
     */
    fun updateRequiredHits(requiredHits: Int): Score {
        // With minRequiredHits 5, passing 3 stores 5, and the threshold becomes round(5 * 0.2) =
        // 1.
        this.requiredHits = if (requiredHits < minRequiredHits) minRequiredHits else requiredHits
        // Must come after the assignment, since it reads the clamped requiredHits.
        requiredHitsThreshold = calculateRequiredHitsThreshold()

        // Returning the same instance allows calls to be chained.
        return this
    }
}
