/*
 * Offers a debug overlay hook for a UI container and an optional bitmap; calling it does nothing.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

object DebugOverlay {
    fun showDebugOverlay(uiContainer: UIContainer, bitmap: Bitmap?) {}
}
