/*
 * Routes tracking calls to trackers from two factories: TrackerFactory for View-based and
 * window-level events, and ComposeTrackerFactory for Compose events. Calls that take a UIContainer
 * branch on its runtime type, sending a UIView to the classic tracker and a UIComposeView to the
 * Compose tracker. Every tracker is reached through a safe call, so a null tracker turns the call
 * into a silent no-op. The class holds no state beyond the two factories.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window

import androidx.compose.ui.layout.LayoutCoordinates

import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.UIKeyEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIMotionEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.trackers.compose.ComposeTrackerFactory

internal class TrackingApiImpl(
    private val trackerFactory: TrackerFactory,
    private val composeTrackerFactory: ComposeTrackerFactory
) : TrackingApi {

    override fun trackScroll(uiContainer: UIContainer, deltaX: Int, deltaY: Int) {
        // A container that is neither a UIView nor a UIComposeView matches no branch and is
        // dropped. Compose scrolls lose their deltas: trackScroll(composeView, 5, 10) reaches the
        // tracker with the container only.
        if (uiContainer is UIView) {
            trackerFactory.scrollTracker?.trackScroll(uiContainer, deltaX, deltaY)
        } else if (uiContainer is UIComposeView) {
            composeTrackerFactory.scrollTracker?.trackScroll(uiContainer)
        }
    }

    override fun trackWindowEvent(motionEvent: MotionEvent) {
        // Wraps the raw MotionEvent in a UIMotionEvent for the window action tracker; key events
        // below are wrapped the same way with UIKeyEvent.
        trackerFactory.windowActionTracker?.trackTouch(UIMotionEvent(motionEvent))
    }

    override fun trackKeyEvent(keyEvent: KeyEvent) {
        trackerFactory.windowActionTracker?.trackKey(UIKeyEvent(keyEvent))
    }

    /**
     * Drawer open and close use the same UIView or UIComposeView split as scrolling.
     */
    override fun trackNavigationDrawerOpened(uiContainer: UIContainer) {
        if (uiContainer is UIView) {
            trackerFactory.navigationDrawerTracker?.trackNavigationDrawerOpened(uiContainer)
        } else if (uiContainer is UIComposeView) {
            composeTrackerFactory.navigationDrawerTracker?.trackNavigationDrawerOpened(uiContainer)
        }
    }

    override fun trackNavigationDrawerClosed(uiContainer: UIContainer) {
        if (uiContainer is UIView) {
            trackerFactory.navigationDrawerTracker?.trackNavigationDrawerClosed(uiContainer)
        } else if (uiContainer is UIComposeView) {
            composeTrackerFactory.navigationDrawerTracker?.trackNavigationDrawerClosed(uiContainer)
        }
    }

    override fun trackCompoundChange(value: Boolean, uiComposeView: UIComposeView) {
        // This call is Compose-only: it goes straight to the Compose compound button tracker with
        // no type check.
        composeTrackerFactory.compoundButtonTracker?.trackCompoundButtonChange(
            value,
            uiComposeView
        )
    }

    override fun trackInputKeystroke(
        text: String,
        coordinates: LayoutCoordinates,
        view: View,
        window: Window
    ) {
        composeTrackerFactory.inputTracker?.addKeystroke(
            text,
            coordinates,
            view,
            window
        )
    }

    override fun trackInputFocus(
        text: String,
        coordinates: LayoutCoordinates?,
        view: View,
        window: Window,
        focused: Boolean
    ) {
        // When focused is true, only the text and the optional coordinates go to startInput; when
        // it is false, endInput also gets the view and window. Gaining focus and then losing it
        // calls startInput and then endInput.
        if (focused) {
            composeTrackerFactory.inputTracker?.startInput(text, coordinates)
        } else {
            composeTrackerFactory.inputTracker?.endInput(text, coordinates, view, window)
        }
    }

    override fun trackTableReload(uiContainer: UIContainer) {
        if (uiContainer is UIView) {
            trackerFactory.tableReloadTracker?.trackTableReload(uiContainer)
        } else if (uiContainer is UIComposeView) {
            composeTrackerFactory.tableReloadTracker?.trackTableReload(uiContainer)
        }
    }

    override fun trackComposeDisplay(view: View, window: Window) {
        // Builds a UIComposeView from the view's metadata, the view and the window, yet sends it
        // to the display tracker of TrackerFactory rather than the Compose factory.
        trackerFactory.displayViewTracker?.trackDisplayView(
            UIComposeView(view.getMetadata(), view, window)
        )
    }

    override fun trackCustomFull(name: String) {
        // Custom and generic events all go to TrackerFactory trackers, never to the Compose
        // factory.
        trackerFactory.customTracker?.trackCustomFull(name)
    }

    override fun trackCustomPartial(name: String, view: View) {
        trackerFactory.customTracker?.trackCustomPartial(name, view)
    }

    override fun trackCustomArea(name: String, rect: Rect) {
        trackerFactory.customTracker?.trackCustomArea(name, rect)
    }

    /**
     * TrackingApi calls this parameter type, while here it is called name, so a call with named
     * arguments must use the name from the type it is called through.
     */
    override fun trackGenericEvent(name: String, withScreenshot: Boolean) {
        trackerFactory.genericTracker?.trackGenericEvent(name, withScreenshot)
    }
}
