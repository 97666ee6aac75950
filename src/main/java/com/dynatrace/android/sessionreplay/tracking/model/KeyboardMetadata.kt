/*
 * Holds whether the keyboard is open and its bounds.
 */
package com.dynatrace.android.sessionreplay.tracking.model

data class KeyboardMetadata(
    val isOpen: Boolean,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
