/*
 * Records a Compose text-entry session as start, keystroke and end events sent to an
 * InputObserver. startInput creates a random id and a start time, which later addKeystroke and
 * endInput calls reuse. The calls therefore have to come in that order for the events to share one
 * session id and to get a meaningful duration. Keystroke and end events request a screenshot and
 * notify the observer from its callback, while the start event is sent at once without one.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutCoordinates
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.model.toViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.InputObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date
import java.util.UUID

internal class InputTrackerImpl(
    private val inputObserver: InputObserver,
    private val screenshotHandler: ScreenshotHandler,
) : InputTracker {
    /**
     * Shared session id. It is empty until the first startInput that has coordinates, and each
     * such start replaces it.
     */
    private var id: String = ""
    /**
     * Wall-clock milliseconds of the latest startInput that had coordinates; it is used only to
     * compute the duration at the end.
     */
    private var focusStartTimestamp: Long = 0L

    private companion object {
        const val name = "ComposeInputText"
    }

    override fun startInput(
        text: String,
        coordinates: LayoutCoordinates?,
    ) {
        // With null coordinates nothing is reported, and id and focusStartTimestamp keep their
        // earlier values.
        if (coordinates == null) return
        focusStartTimestamp = System.currentTimeMillis()
        id = UUID.randomUUID().toString()
        // No view or window is passed here, so the start event carries metadata only and no
        // screenshot is taken.
        val uiComposeView = UIComposeView(coordinates.toViewMetadata(id))
        val viewMetadata = uiComposeView.metadata
        val inputStartMetadata = InputStartMetadata(viewMetadata.viewId, name, "", text)
        inputObserver.onInputStart(
            event = Date(),
            viewMetadata = viewMetadata,
            isCallbackAfterScreenshot = false,
            inputStartMetadata = inputStartMetadata,
        )
    }

    override fun addKeystroke(
        text: String,
        coordinates: LayoutCoordinates,
        view: View,
        window: Window,
    ) {
        // The view id reuses the session id, so keystroke events line up with the start event of
        // the same session.
        val uiComposeView = UIComposeView(coordinates.toViewMetadata(id), view, window)
        val viewMetadata = uiComposeView.metadata
        val keystrokeMetadata = KeystrokeMetadata(id, text)
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            inputObserver.onKeystroke(
                event = Date(),
                viewMetadata = viewMetadata,
                isCallbackAfterScreenshot = false, // as async screenshot handler always returns this false
                keystrokeMetadata = keystrokeMetadata,
                screenshot = bitmap,
            )
        }
    }

    override fun endInput(
        text: String,
        coordinates: LayoutCoordinates?,
        view: View,
        window: Window,
    ) {
        // The duration is the time since the latest start, taken before any screenshot wait. For
        // example, a start at 10,000 ms and an end at 13,500 ms give 3,500.
        val inputEndMetadata =
            InputEndMetadata(
                id,
                name,
                "",
                (System.currentTimeMillis() - focusStartTimestamp),
                text,
            )
        // A null coordinates value does not equal true, so both null and detached coordinates take
        // the else branch.
        if (coordinates?.isAttached == true) {
            val uiComposeView = UIComposeView(coordinates.toViewMetadata(id), view, window)
            val viewMetadata = uiComposeView.metadata
            screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
                inputObserver.onInputEnd(
                    event = Date(),
                    viewMetadata = viewMetadata,
                    isCallbackAfterScreenshot = false, // as async screenshot handler always returns this false
                    inputEndMetadata = inputEndMetadata,
                    screenshot = bitmap,
                )
            }
        } else {
            // Detached or missing coordinates: report the end without bounds or screenshot
            inputObserver.onInputEnd(
                event = Date(),
                viewMetadata = ViewMetadata(id, 0, 0, 0, 0),
                isCallbackAfterScreenshot = false,
                inputEndMetadata = inputEndMetadata,
                screenshot = null,
            )
        }
    }
}
