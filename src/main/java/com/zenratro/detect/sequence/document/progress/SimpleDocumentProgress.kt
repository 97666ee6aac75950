package com.zenratro.detect.sequence.document.progress

/**
 * Simple document capture progress calculator. This static calculation favors precision over accuracy,
 * meaning that the total progress value will always reflect the 100% of the process without taking
 * into account previous non centered frames.
 *
 * @property progressMax Maximum value in ticks for the progress calculation.
 * @property requiredHits Amount of frames required for the capture process to be considered
 * completed.
 * @property totalHits Total amount of iterations performed in the detection process.
 * @constructor Creates a new progress calculation.
 */
@Suppress("unused")
internal class SimpleDocumentProgress(
    val progressMax: Double,
    val requiredHits: Double,
    val totalHits: Double
) : DocumentProgress {

    init {
        // A positive requiredHits keeps the division in calculate finite.
        require(requiredHits > 0) { "requiredHits must be larger than zero" }
        require(totalHits >= 0) { "totalHits must be larger than or equal to zero" }
    }

    /**
     * Calculates the capture progress within the maximum defined value in ticks.
     *
     * The progress can't reach its maximum value unless it was calculated the exact amount of times
     * needed for the detection process to be considered completed.
     *
     * @return Detection progress calculation.
     */
    override fun calculate(): Double {
        // Linear in totalHits. Example: progressMax 100, requiredHits 20, totalHits 5 gives 25
        // ticks.
        val value = totalHits * progressMax / requiredHits
        // Hits beyond requiredHits still report exactly progressMax, never more.
        return if (value > progressMax) progressMax else value
    }
}
