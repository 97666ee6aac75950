/*
 * Draws a random pass or fail. DiceSimulatorImpl picks a whole number from 1 to maxDice with the
 * injected Random and passes when that number is at most chance.
 */
package com.dynatrace.android.sessionreplay.core.utils

import kotlin.random.Random

/**
 * Decides by chance whether a session takes part, with the given chance in maxDice.
 */
interface DiceSimulator {
    /**
     * DiceSimulatorImpl returns only PASSED or FAILED, never PENDING.
     */
    enum class DiceResult {
        PENDING,
        PASSED,
        FAILED
    }

    fun rollDice(maxDice: Int, chance: Int): DiceResult
}

/**
 * maxDice below 1 makes nextInt throw IllegalArgumentException, and chance 0 never passes. Chance
 * 25 of 100 passes on rolls 1 through 25.
 */
class DiceSimulatorImpl(private val random: Random = Random.Default) : DiceSimulator {
    /** Rolls 1..maxDice; a roll up to chance passes, so chance 100 of 100 always passes. */
    override fun rollDice(maxDice: Int, chance: Int): DiceSimulator.DiceResult =
        if (random.nextInt(1, maxDice + 1) <= chance) DiceSimulator.DiceResult.PASSED
        else DiceSimulator.DiceResult.FAILED
}
