package com.zenratro.detect.sequence.context.visitor

import com.zenratro.detect.sequence.context.SequentialAnalysisContext
import com.zenratro.detect.sequence.context.SequentialAnalysisContextVisitor
import com.zenratro.util.FpsCalculator

/**
 * A [SequentialAnalysisContextVisitor] to modify the context to set FPS calculation for the current frame.
 *
 * @property fpsCalculator The [FpsCalculator] to calculate the FPS.
 *
 * @constructor Creates a new instance of this class.
 *
 * @param fpsCalculator The [FpsCalculator] to calculate the FPS.
 */
class FpsVisitor(
        val fpsCalculator: FpsCalculator
) : SequentialAnalysisContextVisitor<SequentialAnalysisContext> {

    override fun visit(context: SequentialAnalysisContext) {
        // Ticking before reading makes the stored fps include the current frame.
        fpsCalculator.tick()
        context.fps = fpsCalculator.fps
    }
}
