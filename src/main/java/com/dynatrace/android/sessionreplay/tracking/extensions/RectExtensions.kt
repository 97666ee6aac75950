/*
 * Rect arithmetic used for masking: intersections, and the parts of a rect left uncovered, found
 * by splitting it into pieces.
 */
package com.dynatrace.android.sessionreplay.tracking.extensions

import android.graphics.Rect

/**
 * The common part of both rects, or null when they do not overlap.
 */
internal fun Rect.intersectWith(other: Rect): Rect? {
    // Rect.intersect changes its receiver, so working on a copy keeps this rect unchanged when the
    // rects overlap.
    val result = Rect(this)
    return if (result.intersect(other)) result else null
}

/**
 * The parts of this rect that none of the given rects cover, as non-overlapping rects.
 */
internal fun Rect.difference(others: Set<Rect>): Set<Rect> {
    // Each rect in others is cut out of every current piece, so the pieces stay apart and can grow
    // in number with each rect.
    var pieces = setOf(Rect(this))
    others.forEach { other ->
        pieces = pieces.flatMap { it.minus(other) }.toSet()
    }
    return pieces
}

/**
 * Cuts other out of this rect: up to four pieces, the bands above and below it and the parts
 * beside it.
 */
private fun Rect.minus(other: Rect): List<Rect> {
    // Example: (0,0,100,100) minus (20,20,40,40) gives the bands (0,0,100,20) and (0,40,100,100)
    // and the sides (0,20,20,40) and (40,20,100,40); the filter drops empty pieces.
    val overlap = intersectWith(other) ?: return listOf(Rect(this))
    return listOf(
        Rect(left, top, right, overlap.top),
        Rect(left, overlap.bottom, right, bottom),
        Rect(left, overlap.top, overlap.left, overlap.bottom),
        Rect(overlap.right, overlap.top, right, overlap.bottom)
    ).filter { it.width() > 0 && it.height() > 0 }
}

internal fun Rect.clear() {
    setEmpty()
}
