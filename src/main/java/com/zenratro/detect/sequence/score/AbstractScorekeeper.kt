/*
 * Counting logic shared by scorekeepers. Each analysed frame adds to total and to one bucket
 * chosen by its proximity, and a run of centered frames survives a limited number of lost frames.
 * isComplete reads the same score that the finalize steps use.
 */
package com.zenratro.detect.sequence.score

import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.TemplateProximity

/**
 * Counts the frames of a sequence by the proximity of their detection.
 */
abstract class AbstractScorekeeper<C : SequentialAnalysisContext>(override val score: Score) : Scorekeeper {

    /**
     * Adds the frame with the given proximity to the score.
     */
    open fun keepScore(context: C, proximity: TemplateProximity) {
        score.total++
        when (proximity) {
            TemplateProximity.CENTERED -> {
                // A centered frame clears the loss streak, so only consecutive lost frames count
                // toward the tolerance.
                score.centered++
                score.falseNegatives = 0
            }
            // Off-centre, far and close frames neither add to centered nor reset it.
            TemplateProximity.NOT_CENTERED -> score.notCentered++
            TemplateProximity.EXTREMELY_FAR, TemplateProximity.FAR, TemplateProximity.MIDDLE_DISTANCE -> score.far++
            TemplateProximity.CLOSE, TemplateProximity.VERY_CLOSE, TemplateProximity.EXTREMELY_CLOSE -> score.close++
            else -> {
                // Reached for NOT_FOUND and for any proximity not listed above.
                score.notFound++
                // Frames lost after the object was centered are tolerated up to maxFalseNegatives;
                // beyond that the count starts again.
                if (score.centered > 0) {
                    score.falseNegatives++
                    score.centeredFalseNegatives++
                    if (score.falseNegatives > score.maxFalseNegatives) {
                        // Example with maxFalseNegatives 2: the third consecutive lost frame after
                        // a centered run brings falseNegatives to 3 and clears centered and the
                        // streak. centeredFalseNegatives is not cleared.
                        score.centered = 0
                        score.falseNegatives = 0
                    }
                }
            }
        }
    }

    /**
     * Whether enough frames have been centered for the object to count as found.
     */
    fun isComplete(): Boolean = score.centered >= score.requiredHits
}
