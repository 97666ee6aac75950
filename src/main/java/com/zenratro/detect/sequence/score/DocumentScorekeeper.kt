package com.zenratro.detect.sequence.score

import com.zenratro.detect.sequence.context.DocumentSequentialAnalysisContext

/**
 * Scorekeeper of document detections.
 */
class DocumentScorekeeper(score: Score) : AbstractScorekeeper<DocumentSequentialAnalysisContext>(score)
