/*
 * Turns a Compose toggle change into an event that carries a screenshot. The new Boolean becomes
 * an ON or OFF action, a screenshot of the view is requested, and the observer receives the event
 * only once the bitmap comes back.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata
import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata.Action
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.observer.CompoundButtonObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class CompoundButtonTrackerImpl(
    private val compoundButtonObserver: CompoundButtonObserver,
    private val screenshotHandler: ScreenshotHandler,
) : CompoundButtonTracker {
    override fun trackCompoundButtonChange(value: Boolean, uiComposeView: UIComposeView) {
        // The view metadata and the action are captured before the screenshot request, so the
        // callback reports the state as it was at the moment of the change.
        val viewMetadata = uiComposeView.metadata

        val compoundButtonMetadata = CompoundButtonMetadata(getAction(value))
        // The event Date is created inside the callback, so its time marks when the screenshot
        // completed rather than when the change was reported.
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            compoundButtonObserver.onCompoundStateChanged(
                event = Date(),
                viewMetadata = viewMetadata,
                isCallbackAfterScreenshot = false, // as async screenshot handler always returns this false
                compoundButtonMetadata = compoundButtonMetadata,
                screenshot = bitmap,
            )
        }
    }

    private fun getAction(value: Boolean): Action =
        when (value) {
            true -> Action.ON
            false -> Action.OFF
        }
}
