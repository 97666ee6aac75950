/*
 * Contract for one Compose text-entry session. startInput opens the session, addKeystroke reports
 * each change and endInput closes it. The view and window that screenshots need are supplied only
 * after the start, and the coordinates may be null at start and end but not for keystrokes.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutCoordinates

internal interface InputTracker {
    fun startInput(
        text: String,
        coordinates: LayoutCoordinates?,
    )
    fun addKeystroke(
        text: String,
        coordinates: LayoutCoordinates,
        view: View,
        window: Window
    )
    fun endInput(
        text: String,
        coordinates: LayoutCoordinates?,
        view: View,
        window: Window,
    )
}
