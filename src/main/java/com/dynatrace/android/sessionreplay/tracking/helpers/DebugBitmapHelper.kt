/*
 * Provides an internal saveBitmap hook for a view and an optional bitmap; calling it does nothing.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import android.view.View

object DebugBitmapHelper {
    internal fun saveBitmap(view: View, bitmap: Bitmap?) {
    }
}
