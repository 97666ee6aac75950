/*
 * The two faces of a document, matching Document's obverse and reverse parameters.
 */
package com.zenratro.lib.entities.resources

/**
 * Side of a document.
 */
enum class Side {
    OBVERSE,
    REVERSE
}
