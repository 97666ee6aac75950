/*
 * Declares a single callback that receives one BidiCodeRegion per call.
 */
package com.zenratro.bidicode

import com.zenratro.bidicode.entities.BidiCodeRegion

/**
 * Told about the code regions the [BidiCodeManager] finds.
 */
interface IBidiCodeManagerDelegate {
    fun bidiRegionFound(theRegion: BidiCodeRegion)
}
