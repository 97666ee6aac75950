/*
 * Placeholder TrackingApi in use before initialization. The three custom tracking calls log a
 * warning so that a premature call from the app is visible, while every automatic event is dropped
 * silently by returning Unit.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutCoordinates
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

internal class UninitializedTrackingApiImpl : TrackingApi {

    override fun trackCustomFull(name: String) {
        logCustomTrackNotPossible()
    }
    override fun trackCustomPartial(name: String, view: View) {
        logCustomTrackNotPossible()
    }

    override fun trackCustomArea(name: String, rect: Rect) {
        logCustomTrackNotPossible()
    }

    /**
     * Shared by trackCustomFull, trackCustomPartial and trackCustomArea; their names, views and
     * rectangles are ignored.
     */
    private fun logCustomTrackNotPossible() {
        DTLogger.warning("Trying to track custom event too early, tracking layer disabled (no observer)")
    }

    /**
     * From here on, events are discarded without any logging, unlike the custom calls above.
     */
    override fun trackWindowEvent(motionEvent: MotionEvent) = Unit

    override fun trackKeyEvent(keyEvent: KeyEvent) = Unit

    override fun trackScroll(uiContainer: UIContainer, deltaX: Int, deltaY: Int) = Unit

    /**
     * All arguments, including the focus flag and the nullable coordinates, are ignored.
     */
    override fun trackInputFocus(
        text: String,
        coordinates: LayoutCoordinates?,
        view: View,
        window: Window,
        focused: Boolean
    ) = Unit

    override fun trackInputKeystroke(
        text: String,
        coordinates: LayoutCoordinates,
        view: View,
        window: Window
    ) = Unit

    override fun trackNavigationDrawerOpened(uiContainer: UIContainer) = Unit

    override fun trackNavigationDrawerClosed(uiContainer: UIContainer) = Unit

    override fun trackComposeDisplay(view: View, window: Window) = Unit

    override fun trackTableReload(uiContainer: UIContainer) = Unit

    override fun trackCompoundChange(value: Boolean, uiComposeView: UIComposeView) = Unit

    override fun trackGenericEvent(name: String, withScreenshot: Boolean) = Unit
}
