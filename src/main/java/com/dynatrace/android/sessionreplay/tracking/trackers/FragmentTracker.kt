/*
 * Reports that a fragment is shown, under the given name, to the screen observer. Each report
 * carries a screenshot of the fragment's view holder. A holder without a view produces no event.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class FragmentTracker(
        private val screenObserver: ScreenObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    fun trackFragmentDisplay(name: String, viewHolder: UIView) {
        viewHolder.view?.let {
            // Metadata is read when the call is made, while the event time and masking check
            // happen later, inside the screenshot callback.
            val viewMetadata = it.getMetadata()

            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                screenObserver.onFragmentShown(
                        eventTime = Date(),
                        viewMetadata = viewMetadata,
                        maskingIsApplied = maskingValidator.validate(it),
                        eventMetadata = FragmentMetadata(name),
                        bitmap = bitmap)
            }
        }
    }
}
