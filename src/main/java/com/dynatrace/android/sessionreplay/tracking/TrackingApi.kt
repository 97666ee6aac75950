/*
 * Declares the tracking calls for scrolls, touch and key events, table reloads, navigation
 * drawers, Compose display, compound changes, text input, and named custom and generic events.
 * Several calls take a UIContainer, so one call covers both View and Compose sources.
 * TrackingApiImpl decides which tracker receives each call.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window

import androidx.compose.ui.layout.LayoutCoordinates

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

internal interface TrackingApi {

    /**
     * The deltas default to 0, and the implementation forwards them only for UIView containers.
     */
    fun trackScroll(uiContainer: UIContainer, deltaX: Int = 0, deltaY: Int = 0)

    fun trackWindowEvent(motionEvent: MotionEvent)

    fun trackKeyEvent(keyEvent: KeyEvent)

    fun trackTableReload(uiContainer: UIContainer)

    fun trackComposeDisplay(view: View, window: Window)

    fun trackNavigationDrawerOpened(uiContainer: UIContainer)

    fun trackNavigationDrawerClosed(uiContainer: UIContainer)

    fun trackCompoundChange(value: Boolean, uiComposeView: UIComposeView)

    fun trackInputKeystroke(
        text: String,
        coordinates: LayoutCoordinates,
        view: View,
        window: Window
    )

    /**
     * Unlike trackInputKeystroke, coordinates may be null here; focused chooses between starting
     * and ending input.
     */
    fun trackInputFocus(
        text: String,
        coordinates: LayoutCoordinates?,
        view: View,
        window: Window,
        focused: Boolean
    )

    fun trackCustomFull(name: String)

    fun trackCustomPartial(name: String, view: View)

    fun trackCustomArea(name: String, rect: Rect)

    fun trackGenericEvent(type: String, withScreenshot: Boolean)
}
