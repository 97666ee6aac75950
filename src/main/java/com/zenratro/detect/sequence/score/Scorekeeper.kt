/*
 * Owns one Score, and by default reset clears it through Score.reset.
 */
package com.zenratro.detect.sequence.score

/**
 * Keeps the score of a sequential analysis.
 */
interface Scorekeeper {
    val score: Score

    fun reset() = score.reset()
}
