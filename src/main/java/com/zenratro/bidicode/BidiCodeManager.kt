/*
 * Holds a list of code regions and answers two queries over it. Each query builds a filtered copy
 * while holding the list's monitor, so callers get a snapshot that later changes do not alter. The
 * finder, placements provider, logger and delegate are only stored here.
 */
package com.zenratro.bidicode

import com.zenratro.bidicode.dependencies.AndroidBidiCodeLogger
import com.zenratro.bidicode.dependencies.AndroidVisionBidiCodeFinder
import com.zenratro.bidicode.dependencies.ResourcesBidiCodePlacementsProvider
import com.zenratro.bidicode.entities.BidiCodeRegion

/**
 * Keeps the two-dimensional codes (barcodes) of the captured document: where the document's
 * resources place them, and the ones read.
 */
class BidiCodeManager(
    val finder: AndroidVisionBidiCodeFinder,
    val placementsProvider: ResourcesBidiCodePlacementsProvider,
    val logger: AndroidBidiCodeLogger,
    val delegate: IBidiCodeManagerDelegate
) {
    /**
     * Both readers lock on this list, so any code that writes to it has to lock on the same object
     * to stay consistent with them.
     */
    private val codes = mutableListOf<BidiCodeRegion>()

    /**
     * The codes read so far.
     */
    val foundCodes: List<BidiCodeRegion>
        get() = synchronized(codes) { codes.filter { it.isRead } }

    /**
     * Every code of the given side (0 obverse, 1 reverse), read or not.
     */
    fun getAllCodesReadOrNotForCurrentSide(side: Int): List<BidiCodeRegion> =
        synchronized(codes) { codes.filter { it.side == side } }
}
