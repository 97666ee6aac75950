/*
 * Reads the position of a view in its window and its size into ViewMetadata.
 */
package com.dynatrace.android.sessionreplay.tracking.extensions

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata

/**
 * Position of the view in its window and its size; the id is the view's resource id.
 */
internal fun View.getMetadata(): ViewMetadata {
    val location = IntArray(2)
    // Fills location with x, then y, relative to the window rather than the screen; a view without
    // an id has View.NO_ID, -1, stored as "-1".
    getLocationInWindow(location)
    return ViewMetadata(
        id = id.toString(),
        viewPositionX = location[0],
        viewPositionY = location[1],
        viewWidth = width,
        viewHeight = height
    )
}
