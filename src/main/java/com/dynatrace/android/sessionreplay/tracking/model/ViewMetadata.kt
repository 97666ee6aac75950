package com.dynatrace.android.sessionreplay.tracking.model

import android.util.Size
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntSize

/**
 * Get the [ViewMetadata] for a Compose Element given the [LayoutInfo].
 *
 * This is discarded if the size or position cannot be determined or if the size is 0
 *
 * @param id for the view metadata
 * @param optionalSize the optional size of the view if already known
 */
fun LayoutInfo.toViewMetadata(
    id: String,
    optionalSize: Size? = null
) = try {
    // Position is truncated to whole pixels, so 12.7 becomes 12.
    val localPosition = coordinates.positionInWindow()
    val windowPositionX = localPosition.x.toInt()
    val windowPositionY = localPosition.y.toInt()

    // A supplied size takes precedence over the measured coordinates size.
    val size = if (optionalSize != null) {
        IntSize(optionalSize.width, optionalSize.height)
    } else {
        coordinates.size
    }
    // A zero or negative width or height yields null instead of metadata.
    if (size.width > 0 && size.height > 0) {
        ViewMetadata(
            id = id,
            viewPositionX = windowPositionX,
            viewPositionY = windowPositionY,
            viewWidth = size.width,
            viewHeight = size.height
        )
    } else {
        // View size is 0
        null
    }
} catch (e: Exception) {
    // Expected crash: Position or size cannot be determined
    null
}

/**
 * Get the [ViewMetadata] for a Compose Element given the [LayoutCoordinates].
 *
 * An exception is thrown if size or position cannot be determined
 *
 * @param id for the view metadata
 */
fun LayoutCoordinates.toViewMetadata(id: String): ViewMetadata {
    // Unlike the LayoutInfo variant, this neither catches failures nor rejects a zero size.
    val localPosition = this.positionInWindow()
    val windowPositionX = localPosition.x.toInt()
    val windowPositionY = localPosition.y.toInt()
    return ViewMetadata(
        id = id,
        viewPositionX = windowPositionX,
        viewPositionY = windowPositionY,
        viewWidth = this.size.width,
        viewHeight = this.size.height
    )
}
