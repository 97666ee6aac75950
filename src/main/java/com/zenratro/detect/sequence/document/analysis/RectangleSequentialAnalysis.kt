package com.zenratro.detect.sequence.document.analysis

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.detect.sequence.score.AbstractScorekeeper

/**
 * Exposes a sequential analysis of a document on a raster image.
 *
 * @param documentViewportProximity Checks the last proximity match with the document.
 * @param scorekeeper Object that scores the sequential analysis to compute its result.
 *
 * @see [DocumentViewportProximity]
 * @see [DocumentSequentialAnalysis]
 */
internal class RectangleSequentialAnalysis private constructor(
    documentViewportProximity: DocumentViewportProximity,
    scorekeeper: AbstractScorekeeper<DocumentSequentialAnalysisContext>
) : DocumentSequentialAnalysis<DocumentSequentialAnalysisContext>(
    documentViewportProximity = documentViewportProximity,
    scorekeeper = scorekeeper
) {

    /**
     * The finalize step uses the rectangle-specific visitor in place of the one declared in
     * DocumentSequentialAnalysis.
     */
    override val finalizeAnalysisVisitor = RectangleFinalizeAnalysisVisitor()

    /**
     * [RectangleSequentialAnalysis] builder allows to define:
     * @property documentViewportProximity Checks the last proximity match with the document.
     * @property scorekeeper Object that scores the sequential analysis to compute its result.
     */
    data class Builder(
        var documentViewportProximity: DocumentViewportProximity? = null,
        var scorekeeper: AbstractScorekeeper<DocumentSequentialAnalysisContext>? = null
    ) {

        // Each setter returns this same Builder, so calls can be chained before build().
        @Suppress("unused")
        fun documentViewportProximity(value: DocumentViewportProximity) =
            apply {
                this.documentViewportProximity = value
            }

        @Suppress("unused")
        fun scorekeeper(value: AbstractScorekeeper<DocumentSequentialAnalysisContext>) =
            apply {
                this.scorekeeper = value
            }

        /**
         * Creates and return the [RectangleSequentialAnalysis].
         *
         * @throws IllegalArgumentException if documentViewportProximity or scorekeeper are null.
         *
         * @return The [DocumentSequentialAnalysis] with the provided parameters.
         */
        @Suppress("unused")
        @Throws(IllegalArgumentException::class)
        fun build(): RectangleSequentialAnalysis {
            // The nullable property is copied to a local so that, once checked, it is used as a
            // non-null value.
            val documentViewportProximity = documentViewportProximity
                ?: throw IllegalArgumentException("The documentViewportProximity parameter can't be null")

            // Both parameters are checked in order, so if both are missing only the
            // documentViewportProximity error is reported.
            val scorekeeper = scorekeeper
                ?: throw IllegalArgumentException("The scorekeeper parameter can't be null")

            // The constructor is private, so build() is the only way to create an instance, and
            // every instance has both dependencies set.
            return RectangleSequentialAnalysis(documentViewportProximity, scorekeeper)
        }
    }
}
