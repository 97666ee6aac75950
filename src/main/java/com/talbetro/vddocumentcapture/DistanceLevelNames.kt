/*
 * Maps levels 1 to 4 to fixed names; any other level, e.g. 0 or 5, gives "UNKNOWN".
 */
package com.talbetro.vddocumentcapture

/**
 * Names of the distance levels, for logs and comparisons.
 */
object DistanceLevelNames {
    private val names = mapOf(1 to "FIT", 2 to "NEAR", 3 to "MIDDLE", 4 to "FAR")

    @JvmStatic
    fun nameOf(level: Int): String = names[level] ?: "UNKNOWN"
}
