/*
 * The levels are kept in ascending order, so an index doubles as a rank: indexOf(3) is 2, while
 * indexOf(7) is -1.
 */
package com.talbetro.vddocumentcapture

/**
 * The distance levels of the document to the camera, from 1 (the document is where it should
 * be) to 4 (far from it), in order.
 */
object DistanceLevels {
    @JvmField
    val levels = intArrayOf(1, 2, 3, 4)

    /**
     * Position of the level in [levels], or -1.
     */
    @JvmStatic
    fun indexOf(level: Int): Int = levels.indexOf(level)
}
