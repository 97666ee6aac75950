/*
 * The two orientations a display can have: portrait or landscape.
 */
package com.zenratro.display

enum class DisplayOrientation {
    PORTRAIT,
    LANDSCAPE
}
