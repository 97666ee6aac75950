/*
 * Size, position and masking flag of the view behind an event.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable

data class UIMetadata(
    val height: Int,
    val width: Int,
    val positionX: Int,
    val positionY: Int,
    val isMasked: Boolean,
) : Serializable
