/*
 * A rectangle to paint over in a screenshot and its fill color, black by default.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Color
import android.graphics.Rect

data class MaskedArea(val rect: Rect, val color: Int = DEFAULT_COLOR) {
    companion object {
        const val DEFAULT_COLOR = Color.BLACK
    }
}
