package com.zenratro.detect.sequence.document.progress

/**
 * Complex document capture progress calculator. This calculation assumes that a rectangle fusion was
 * triggered and serves as a direct substitution calculation for [DocumentProgress] model.
 *
 * @property captureMaxFrameCount Amount of frames required for the capture process to be considered
 * completed.
 * @property centeredHits Total document centered times detected including both regular detection
 * and rectangle fusion.
 * @property centeredMaxFrameCount Amount of frames required for the centered process to be considered
 * completed.
 * @property progressMax Maximum value in ticks for the progress calculation.
 * @property totalHits Total amount of iterations performed in the detection process.
 * @property weight Weight assigned to the previous detections of the process
 * @constructor Creates a new progress calculation.
 */
@Suppress("unused")
internal class ComplexDocumentProgress(
    val captureMaxFrameCount: Double,
    val centeredHits: Double,
    val centeredMaxFrameCount: Double,
    val progressMax: Double,
    val totalHits: Double,
    val weight: Double
) : DocumentProgress {

    /**
     * totalHits and weight are not checked. A zero weight makes totalHits / weight infinite or
     * NaN.
     */
    init {
        require(captureMaxFrameCount > 0) { "captureMaxFrameCount must be larger than zero" }
        require(centeredHits >= 0) { "centeredHits must be larger than or equal to zero" }
        require(centeredMaxFrameCount > 0) { "centeredMaxFrameCount must be larger than zero" }
    }

    /**
     * Calculates the capture progress within the maximum defined value in ticks. This calculation
     * assumes that a rectangle fusion was triggered, using the [centeredHits] values to calculate
     * the capture progress for the whole document detection sequence.
     *
     * @return Detection progress calculation.
     */
    override fun calculate(): Double {
        // The denominator is never below centeredMaxFrameCount, which must be positive, so
        // division by zero is ruled out. Example: capture 30, totalHits 20, weight 2, centeredHits
        // 5 gives 30 - 10 + 5 = 25 frames.
        val totalFrames = Math.max(
            captureMaxFrameCount - (totalHits / weight) + centeredHits,
            centeredMaxFrameCount
        )
        // Continuing the example with progressMax 100: 5 / 25 * 100 = 20 ticks.
        val value = centeredHits / totalFrames * progressMax
        // The result is capped at progressMax. Zero centeredHits gives zero progress.
        return if (value > progressMax) progressMax else value
    }
}
